/*
 * Request with three set-only strings: courseid, studentid and toteachelu, each null until set.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of updateXsKc. */
public class UpdateXsKhJlParam extends BaseParam {
    private String courseid;
    private String studentid;
    private String toteachelu;

    public void setCourseid(String courseid) { this.courseid = courseid; }
    public void setStudentid(String studentid) { this.studentid = studentid; }
    public void setToteachelu(String toteachelu) { this.toteachelu = toteachelu; }
}
