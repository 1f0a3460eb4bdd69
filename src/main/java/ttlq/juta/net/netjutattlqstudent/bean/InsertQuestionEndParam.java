/*
 * Request for insertQuEnd, giving a cpid and an endtime string on top of BaseParam's fields.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of insertQuEnd. */
public class InsertQuestionEndParam extends BaseParam {
    private String cpid;
    private String endtime;

    public void setCpid(String cpid) { this.cpid = cpid; }
    public void setEndtime(String endtime) { this.endtime = endtime; }
}
