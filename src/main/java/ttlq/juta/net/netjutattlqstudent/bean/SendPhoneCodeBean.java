/*
 * Reply for the phone-code request: msg, ret and a plain list of strings as data, read through
 * getters only.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getphonecode. */
public class SendPhoneCodeBean {
    private String msg;
    private String ret;
    private List<String> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<String> getData() { return data; }
}
