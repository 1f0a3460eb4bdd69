/*
 * Reply for getAllCompanionList. Each entry holds a teacher name and picture, a date with start
 * and end times, and a remark, all as strings. Gson sets the private fields by reflection, and a
 * missing data key leaves getData() null.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getAllCompanionList. */
public class GetPldBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String teachname;
        private String teachpic;
        private String date;
        private String starttime;
        private String endtime;
        private String remark;

        public String getId() { return id; }
        public String getTeachname() { return teachname; }
        public String getTeachpic() { return teachpic; }
        public String getDate() { return date; }
        public String getStarttime() { return starttime; }
        public String getEndtime() { return endtime; }
        public String getRemark() { return remark; }
    }
}
