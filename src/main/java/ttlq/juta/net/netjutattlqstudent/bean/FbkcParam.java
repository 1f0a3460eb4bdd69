/*
 * Request for addPubclass with title, type, videolink and the student sid; fields left unset are
 * omitted from the JSON.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of addPubclass. */
public class FbkcParam extends BaseParam {
    private String sid;
    private String title;
    private String type;
    private String videolink;

    public void setSid(String sid) { this.sid = sid; }
    public void setTitle(String title) { this.title = title; }
    public void setType(String type) { this.type = type; }
    public void setVideolink(String videolink) { this.videolink = videolink; }
}
