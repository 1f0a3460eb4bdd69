package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getYhj, getZkc. */
public class GetCJParam extends BaseParam {
    private String sid;

    public void setSid(String sid) { this.sid = sid; }
}
