/*
 * Request for insertKjqk, carrying an exam string and an sid on top of BaseParam's fields.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of insertKjqk. */
public class KjqkParam extends BaseParam {
    private String exam;
    private String sid;

    public void setExam(String exam) { this.exam = exam; }
    public void setSid(String sid) { this.sid = sid; }
}
