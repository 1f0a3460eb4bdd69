/*
 * Request for sending a phone code: the number in mobileno plus two separate kind fields, smstype
 * and type, all set-only strings.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getphonecode. */
public class SendPhoneCodeParamBean extends BaseParam {
    private String mobileno;
    private String smstype;
    private String type;

    public void setMobileno(String mobileno) { this.mobileno = mobileno; }
    public void setSmstype(String smstype) { this.smstype = smstype; }
    public void setType(String type) { this.type = type; }
}
