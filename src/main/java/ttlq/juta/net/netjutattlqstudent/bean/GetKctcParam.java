/*
 * Query keyed by the student sid and a type string.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getKctc. */
public class GetKctcParam extends BaseParam {
    private String sid;
    private String type;

    public void setSid(String sid) { this.sid = sid; }
    public void setType(String type) { this.type = type; }
}
