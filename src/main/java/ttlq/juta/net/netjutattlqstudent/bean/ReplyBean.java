package ttlq.juta.net.netjutattlqstudent.bean;

/** The envelope of a server reply: msg "成功" on success, else ret says why. */
public interface ReplyBean {
    String getMsg();

    String getRet();
}
