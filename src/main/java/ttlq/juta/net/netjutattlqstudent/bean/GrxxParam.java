/*
 * Request for getPersonalDetailsById, adding an sid to BaseParam's fields.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getPersonalDetailsById. */
public class GrxxParam extends BaseParam {
    private String sid;

    public void setSid(String sid) { this.sid = sid; }
}
