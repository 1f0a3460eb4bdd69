/*
 * Profile query keyed by the student sid.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getPersonalXx. */
public class GetPersonalXxParam extends BaseParam {
    private String sid;

    public void setSid(String sid) { this.sid = sid; }
}
