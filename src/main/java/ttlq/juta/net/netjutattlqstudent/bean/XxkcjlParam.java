/*
 * Request holding only a student id, sid, set-only.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getAllCompanionList, getXxkcjl. */
public class XxkcjlParam extends BaseParam {
    private String sid;

    public void setSid(String sid) { this.sid = sid; }
}
