/*
 * Reply with only msg and ret strings and no data payload.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Reply of saveKc. */
public class SaveKcBean {
    private String msg;
    private String ret;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
}
