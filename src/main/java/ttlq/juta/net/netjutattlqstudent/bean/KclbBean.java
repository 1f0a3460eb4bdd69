/*
 * The outer class has no fields; only its nested DataBean holds data. Each row has id, date,
 * starttime, endtime, orderid, orderflag, studentid, studentname, and the stupic and teachpic
 * picture paths.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Lesson-list rows of the teacher-side adapters LqAdapter1/LqAdapter2; no endpoint returns it. */
public class KclbBean {
    public static class DataBean {
        private String date;
        private String endtime;
        private String id;
        /**
         * orderflag is a String, so any test of its value is a string comparison done by the code
         * that reads it.
         */
        private String orderflag;
        private String orderid;
        private String starttime;
        private String studentid;
        private String studentname;
        private String stupic;
        private String teachpic;

        public String getDate() { return date; }
        public String getEndtime() { return endtime; }
        public String getId() { return id; }
        public String getOrderflag() { return orderflag; }
        public String getOrderid() { return orderid; }
        public String getStarttime() { return starttime; }
        public String getStudentid() { return studentid; }
        public String getStudentname() { return studentname; }
        public String getStupic() { return stupic; }
        public String getTeachpic() { return teachpic; }
    }
}
