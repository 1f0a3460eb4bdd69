/*
 * A single cid, sent as JSON.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of isEnterClass. */
public class EnterClassParam extends BaseParam {
    private String cid;

    public void setCid(String cid) { this.cid = cid; }
}
