/*
 * Request carrying a student id, sid, and a syllabusid, both set-only strings with no getters.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of stuYyTeachKc. */
public class StuYyTeacKcParam extends BaseParam {
    private String sid;
    private String syllabusid;

    public void setSid(String sid) { this.sid = sid; }
    public void setSyllabusid(String syllabusid) { this.syllabusid = syllabusid; }
}
