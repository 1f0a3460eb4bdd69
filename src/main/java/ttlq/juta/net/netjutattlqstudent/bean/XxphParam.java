/*
 * Request with two set-only strings: prefer and the student id, sid.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of insertXxph. */
public class XxphParam extends BaseParam {
    private String prefer;
    private String sid;

    public void setPrefer(String prefer) { this.prefer = prefer; }
    public void setSid(String sid) { this.sid = sid; }
}
