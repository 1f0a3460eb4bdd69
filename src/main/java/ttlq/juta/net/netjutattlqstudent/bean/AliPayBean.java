/*
 * Payment reply filled by Gson; data here is one string, unlike the list replies.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Reply of aliPay, aliPayGkk. */
public class AliPayBean {
    private String msg;
    private String ret;
    private String data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public String getData() { return data; }
}
