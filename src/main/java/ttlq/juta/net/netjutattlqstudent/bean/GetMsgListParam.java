/*
 * Message query keyed by tid.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getMsgList. */
public class GetMsgListParam extends BaseParam {
    private String tid;

    public void setTid(String tid) { this.tid = tid; }
}
