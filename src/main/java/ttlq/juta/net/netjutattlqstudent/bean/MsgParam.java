package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getAddress, getMsgNo, getStuOrder. */
public class MsgParam extends BaseParam {
    private String sid;

    public void setSid(String sid) { this.sid = sid; }
}
