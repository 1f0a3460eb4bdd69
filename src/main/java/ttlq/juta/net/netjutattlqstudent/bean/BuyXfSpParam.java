/*
 * Purchase request with recipient name, phone and address, used for buyScWp; only the fields that
 * were set are sent.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of buyScWp. */
public class BuyXfSpParam extends BaseParam {
    private String addr;
    private String name;
    private String phone;
    private String pid;
    private String sid;

    public void setAddr(String addr) { this.addr = addr; }
    public void setName(String name) { this.name = name; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setPid(String pid) { this.pid = pid; }
    public void setSid(String sid) { this.sid = sid; }
}
