/*
 * Request with two set-only strings: the content text and the student id, sid.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of insertYjfk. */
public class YjfkParam extends BaseParam {
    private String content;
    private String sid;

    public void setContent(String content) { this.content = content; }
    public void setSid(String sid) { this.sid = sid; }
}
