package ttlq.juta.net.netjutattlqstudent.bean;

/** EventBus event; "refresh" makes LqFragment reload its list. */
public class FirstEvent {
    private String msg;

    public FirstEvent(String msg) { this.msg = msg; }

    public String getMsg() { return msg; }
}
