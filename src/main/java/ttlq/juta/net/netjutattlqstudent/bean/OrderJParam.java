/*
 * Holds only the student id, sid, set-only with no getter.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getOrderJ. */
public class OrderJParam extends BaseParam {
    private String sid;

    public void setSid(String sid) { this.sid = sid; }
}
