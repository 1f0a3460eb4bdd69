/*
 * Reply holding msg, ret and a list of lesson rows. Each row has twelve string fields: a date with
 * start and end times, ids for the row, order and student, names, two picture paths and two flags.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getStuKclb. */
public class StuKclbBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * classflag and orderflag are strings here, while StuOrderBean keeps its orderflag as an
         * int, so compare these as text.
         */
        private String classflag;
        private String date;
        private String endtime;
        private String id;
        private String name;
        private String orderflag;
        /**
         * orderid is a separate field from the row's own id, so take care not to swap the two.
         */
        private String orderid;
        private String starttime;
        private String studentid;
        private String studentname;
        private String stupic;
        private String teachpic;

        public String getClassflag() { return classflag; }
        public String getDate() { return date; }
        public String getEndtime() { return endtime; }
        public String getId() { return id; }
        public String getName() { return name; }
        public String getOrderflag() { return orderflag; }
        public String getOrderid() { return orderid; }
        public String getStarttime() { return starttime; }
        public String getStudentid() { return studentid; }
        public String getStudentname() { return studentname; }
        public String getStupic() { return stupic; }
        public String getTeachpic() { return teachpic; }
    }
}
