/*
 * Request for saveOffinleJl. It holds classhours, course, exercises, handtype, points, pracrange,
 * remark, rhythm, ttextelu, studentid and teacherid, all as Strings. Each field has only a setter
 * and no default, so any field left unset stays null.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of saveOffinleJl. */
public class InsertXxKcJlParam extends BaseParam {
    private String classhours;
    private String course;
    private String exercises;
    private String handtype;
    private String points;
    private String pracrange;
    private String remark;
    private String rhythm;
    private String studentid;
    private String teacherid;
    /**
     * Every field name here also appears in InsertXxKcJlParam2. That class adds classflag,
     * consistency, courseid, endtime, form, noteaccuracy, rhyaccuracy, tostuelu and toteachelu.
     */
    private String ttextelu;

    public void setClasshours(String classhours) { this.classhours = classhours; }
    public void setCourse(String course) { this.course = course; }
    public void setExercises(String exercises) { this.exercises = exercises; }
    public void setHandtype(String handtype) { this.handtype = handtype; }
    public void setPoints(String points) { this.points = points; }
    public void setPracrange(String pracrange) { this.pracrange = pracrange; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setRhythm(String rhythm) { this.rhythm = rhythm; }
    public void setStudentid(String studentid) { this.studentid = studentid; }
    public void setTeacherid(String teacherid) { this.teacherid = teacherid; }
    public void setTtextelu(String ttextelu) { this.ttextelu = ttextelu; }
}
