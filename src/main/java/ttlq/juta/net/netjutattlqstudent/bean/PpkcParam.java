/*
 * Carries only the student id, sid, and is write-only here.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getAllWskLb. */
public class PpkcParam extends BaseParam {
    private String sid;

    public void setSid(String sid) { this.sid = sid; }
}
