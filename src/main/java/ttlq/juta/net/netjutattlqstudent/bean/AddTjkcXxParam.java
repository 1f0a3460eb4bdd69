/*
 * Carries a remark with the sid and tid ids; it has only setters because it is only turned into
 * JSON, never read back.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of addTjkcXx. */
public class AddTjkcXxParam extends BaseParam {
    private String remark;
    private String sid;
    private String tid;

    public void setRemark(String remark) { this.remark = remark; }
    public void setSid(String sid) { this.sid = sid; }
    public void setTid(String tid) { this.tid = tid; }
}
