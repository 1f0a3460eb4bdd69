/*
 * Request with two set-only strings, cid and flag. flag takes any string the caller passes.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of startKc. */
public class StartKcParam extends BaseParam {
    private String cid;
    private String flag;

    public void setCid(String cid) { this.cid = cid; }
    public void setFlag(String flag) { this.flag = flag; }
}
