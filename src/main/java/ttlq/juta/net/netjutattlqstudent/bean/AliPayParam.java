/*
 * Four fields sent as JSON under these names; any left unset stays null, and by default Gson
 * leaves null fields out of the JSON.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of aliPay. */
public class AliPayParam extends BaseParam {
    private String cname;
    private String discountid;
    private String mpid;
    private String sid;

    public void setCname(String cname) { this.cname = cname; }
    public void setDiscountid(String discountid) { this.discountid = discountid; }
    public void setMpid(String mpid) { this.mpid = mpid; }
    public void setSid(String sid) { this.sid = sid; }
}
