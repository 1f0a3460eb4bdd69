/*
 * Request fields for adding a delivery address. Gson writes these private fields as JSON keys
 * under their own names through BaseParam.toString, so renaming a field changes what the server
 * receives.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of addAddress. */
public class AddAddressParam extends BaseParam {
    private String addr;
    private String area;
    private String mobile;
    private String name;
    private String remark;
    private String sid;

    public void setAddr(String addr) { this.addr = addr; }
    public void setArea(String area) { this.area = area; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setName(String name) { this.name = name; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setSid(String sid) { this.sid = sid; }
}
