/*
 * Request for getXf, carrying a channel and an sid on top of BaseParam's fields.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getXf. */
public class GetXfParam extends BaseParam {
    private String channel;
    private String sid;

    public void setChannel(String channel) { this.channel = channel; }
    public void setSid(String sid) { this.sid = sid; }
}
