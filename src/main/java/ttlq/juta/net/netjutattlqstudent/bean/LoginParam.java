/*
 * Request for getLoginData, carrying the mobile and pwd strings on top of BaseParam's fields, with
 * no encoding applied in this class.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getLoginData. */
public class LoginParam extends BaseParam {
    private String mobile;
    private String pwd;

    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setPwd(String pwd) { this.pwd = pwd; }
}
