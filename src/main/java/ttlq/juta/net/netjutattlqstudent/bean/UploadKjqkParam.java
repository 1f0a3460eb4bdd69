/*
 * Request with four set-only strings: examsys, leantime, mqleve and sid. The first three share
 * names with fields of the student profile in PersonalDetailsBean.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of uploadKjqk. */
public class UploadKjqkParam extends BaseParam {
    private String examsys;
    private String leantime;
    private String mqleve;
    private String sid;

    public void setExamsys(String examsys) { this.examsys = examsys; }
    public void setLeantime(String leantime) { this.leantime = leantime; }
    public void setMqleve(String mqleve) { this.mqleve = mqleve; }
    public void setSid(String sid) { this.sid = sid; }
}
