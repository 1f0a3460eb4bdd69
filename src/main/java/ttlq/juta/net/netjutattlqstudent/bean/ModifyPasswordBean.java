/*
 * Holds the modifypassword reply, which carries only msg and ret strings and no data.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Reply of modifypassword. */
public class ModifyPasswordBean {
    private String msg;
    private String ret;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
}
