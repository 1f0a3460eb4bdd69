/*
 * Request for getJgTeacher, adding an orgid to BaseParam's fields.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getJgTeacher. */
public class JgTeacherParam extends BaseParam {
    private String orgid;

    public void setOrgid(String orgid) { this.orgid = orgid; }
}
