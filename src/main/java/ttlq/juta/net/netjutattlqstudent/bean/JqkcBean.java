/*
 * Holds the getJqkcData reply and implements ReplyBean. Its data is a list of entries, each with
 * courseid, studentid, orderid, teachname, teachpic, starttime, endtime and several date strings.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getJqkcData. */
public class JqkcBean implements ReplyBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String courseid;
        private String date;
        /**
         * date, daystr, weekstr, hourstr and minstr are separate Strings. This class derives none
         * of them from another, so each holds only what was stored into it.
         */
        private String daystr;
        private String endtime;
        private String hourstr;
        private String minstr;
        private String starttime;
        private String studentid;
        private String teachname;
        private String teachpic;
        private String weekstr;
        private String orderid;

        public String getCourseid() { return courseid; }
        public String getDate() { return date; }
        public String getDaystr() { return daystr; }
        public String getEndtime() { return endtime; }
        public String getHourstr() { return hourstr; }
        public String getMinstr() { return minstr; }
        public String getStarttime() { return starttime; }
        public String getStudentid() { return studentid; }
        public String getTeachname() { return teachname; }
        public String getTeachpic() { return teachpic; }
        public String getWeekstr() { return weekstr; }
        public String getOrderid() { return orderid; }
    }
}
