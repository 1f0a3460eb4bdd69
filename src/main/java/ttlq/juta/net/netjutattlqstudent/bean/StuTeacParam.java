/*
 * Request pairing a date with a student id, sid, both set-only strings.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getStuTeac. */
public class StuTeacParam extends BaseParam {
    private String date;
    private String sid;

    public void setDate(String date) { this.date = date; }
    public void setSid(String sid) { this.sid = sid; }
}
