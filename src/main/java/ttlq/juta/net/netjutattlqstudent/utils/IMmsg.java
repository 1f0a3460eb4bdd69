package ttlq.juta.net.netjutattlqstudent.utils;

/** One IM message of the meeting. */
public class IMmsg {
    public String fromUserID;
    public String text;

    public IMmsg(String fromUserID, String text) {
        this.fromUserID = fromUserID;
        this.text = text;
    }
}
