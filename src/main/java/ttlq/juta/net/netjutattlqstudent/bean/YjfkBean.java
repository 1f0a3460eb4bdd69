package ttlq.juta.net.netjutattlqstudent.bean;

/** Reply of insertKjqk, insertXxph, insertYjfk, useKsk. */
public class YjfkBean {
    private String msg;
    private String ret;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
}
