/*
 * Request for modifypassword, carrying mobileno, pwd, smstype, type and verifcode on top of
 * BaseParam's fields. Each is a String set only through its setter and null until then.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of modifypassword. */
public class ModifyPasswordParamBean extends BaseParam {
    private String mobileno;
    private String pwd;
    private String smstype;
    private String type;
    private String verifcode;

    public void setMobileno(String mobileno) { this.mobileno = mobileno; }
    public void setPwd(String pwd) { this.pwd = pwd; }
    public void setSmstype(String smstype) { this.smstype = smstype; }
    public void setType(String type) { this.type = type; }
    public void setVerifcode(String verifcode) { this.verifcode = verifcode; }
}
