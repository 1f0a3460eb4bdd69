/*
 * Request for saveCourserecord. It holds every field of InsertXxKcJlParam plus classflag,
 * consistency, courseid, endtime, form, noteaccuracy, rhyaccuracy, tostuelu and toteachelu. All
 * twenty fields are Strings set only through setters, with no getters and no defaults, so a field
 * whose setter is not called stays null.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of saveCourserecord. */
public class InsertXxKcJlParam2 extends BaseParam {
    private String classflag;
    private String classhours;
    private String consistency;
    private String course;
    /**
     * courseid and course are distinct fields with their own setters, so setting one leaves the
     * other untouched.
     */
    private String courseid;
    /**
     * endtime is a String with no format check, so whatever text the caller passes is stored
     * unchanged.
     */
    private String endtime;
    private String exercises;
    private String form;
    private String handtype;
    private String noteaccuracy;
    private String points;
    private String pracrange;
    private String remark;
    private String rhyaccuracy;
    private String rhythm;
    private String studentid;
    private String teacherid;
    private String tostuelu;
    private String toteachelu;
    private String ttextelu;

    public void setClassflag(String classflag) { this.classflag = classflag; }
    public void setClasshours(String classhours) { this.classhours = classhours; }
    public void setConsistency(String consistency) { this.consistency = consistency; }
    public void setCourse(String course) { this.course = course; }
    public void setCourseid(String courseid) { this.courseid = courseid; }
    public void setEndtime(String endtime) { this.endtime = endtime; }
    public void setExercises(String exercises) { this.exercises = exercises; }
    public void setForm(String form) { this.form = form; }
    public void setHandtype(String handtype) { this.handtype = handtype; }
    public void setNoteaccuracy(String noteaccuracy) { this.noteaccuracy = noteaccuracy; }
    public void setPoints(String points) { this.points = points; }
    public void setPracrange(String pracrange) { this.pracrange = pracrange; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setRhyaccuracy(String rhyaccuracy) { this.rhyaccuracy = rhyaccuracy; }
    public void setRhythm(String rhythm) { this.rhythm = rhythm; }
    public void setStudentid(String studentid) { this.studentid = studentid; }
    public void setTeacherid(String teacherid) { this.teacherid = teacherid; }
    public void setTostuelu(String tostuelu) { this.tostuelu = tostuelu; }
    public void setToteachelu(String toteachelu) { this.toteachelu = toteachelu; }
    public void setTtextelu(String ttextelu) { this.ttextelu = ttextelu; }
}
