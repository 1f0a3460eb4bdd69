/*
 * Request for insertQuestion, carrying courseid, question and starttime as Strings on top of
 * BaseParam. Unset fields stay null, since no defaults are assigned.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of insertQuestion. */
public class InsertQuestionParam extends BaseParam {
    private String courseid;
    private String question;
    private String starttime;

    public void setCourseid(String courseid) { this.courseid = courseid; }
    public void setQuestion(String question) { this.question = question; }
    public void setStarttime(String starttime) { this.starttime = starttime; }
}
