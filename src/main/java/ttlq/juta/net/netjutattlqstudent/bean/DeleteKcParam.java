/*
 * Names the course by courseid together with a tid; both go out as JSON keys of those names.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of deleteKc. */
public class DeleteKcParam extends BaseParam {
    private String courseid;
    private String tid;

    public void setCourseid(String courseid) { this.courseid = courseid; }
    public void setTid(String tid) { this.tid = tid; }
}
