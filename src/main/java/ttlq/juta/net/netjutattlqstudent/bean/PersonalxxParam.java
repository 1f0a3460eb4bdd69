/*
 * Gathers fifteen string fields for a personal-info request. The class has setters but no getters,
 * and any field left unset stays null.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of insertGrxx. */
public class PersonalxxParam extends BaseParam {
    private String birthdate;
    private String city;
    private String mobile;
    private String name;
    /**
     * neworg and newteacher sit beside org and teacher, so one request can carry two values of
     * each kind side by side.
     */
    private String neworg;
    private String newteacher;
    private String org;
    private String picpath;
    private String sex;
    private String sid;
    private String starttime;
    private String strength;
    private String teacher;
    private String textbook;
    /**
     * usertype, like every field here, is a free string, and nothing in the class limits its
     * values.
     */
    private String usertype;

    public void setBirthdate(String birthdate) { this.birthdate = birthdate; }
    public void setCity(String city) { this.city = city; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setName(String name) { this.name = name; }
    public void setNeworg(String neworg) { this.neworg = neworg; }
    public void setNewteacher(String newteacher) { this.newteacher = newteacher; }
    public void setOrg(String org) { this.org = org; }
    public void setPicpath(String picpath) { this.picpath = picpath; }
    public void setSex(String sex) { this.sex = sex; }
    public void setSid(String sid) { this.sid = sid; }
    public void setStarttime(String starttime) { this.starttime = starttime; }
    public void setStrength(String strength) { this.strength = strength; }
    public void setTeacher(String teacher) { this.teacher = teacher; }
    public void setTextbook(String textbook) { this.textbook = textbook; }
    public void setUsertype(String usertype) { this.usertype = usertype; }
}
