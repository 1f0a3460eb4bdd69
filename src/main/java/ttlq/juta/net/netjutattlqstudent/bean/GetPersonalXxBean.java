/*
 * Profile reply whose data is a list, so a caller wanting one profile reads an entry from it.
 * Every field is a string except sex, an int that stays 0 when the key is absent. org and teacher
 * are filled from keys separate from orgname and teachername.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getPersonalXx. */
public class GetPersonalXxBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String birthdate;
        private String city;
        private String name;
        private String org;
        private String orgname;
        private String picpath;
        private int sex;
        private String teacher;
        private String teachername;

        public String getBirthdate() { return birthdate; }
        public String getCity() { return city; }
        public String getName() { return name; }
        public String getOrg() { return org; }
        public String getOrgname() { return orgname; }
        public String getPicpath() { return picpath; }
        public int getSex() { return sex; }
        public String getTeacher() { return teacher; }
        public String getTeachername() { return teachername; }
    }
}
