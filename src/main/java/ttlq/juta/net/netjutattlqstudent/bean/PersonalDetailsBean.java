/*
 * Models a nested reply: the top level holds msg, ret and one data object, which bundles a
 * course-count summary, a share string and the student's profile. Every value, counts included, is
 * a String, so callers must parse numbers themselves.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Reply of getPersonalDetailsById. */
public class PersonalDetailsBean {
    private String msg;
    private String ret;
    private DataBean data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Course counters for attended, gift, remaining and total lessons. They are strings, so a
         * remain of "12" needs Integer.parseInt before any arithmetic.
         */
        private ResultCourseBean resultCourse;
        private String resultSharH5;
        private ResultStuBean resultStu;

        public ResultCourseBean getResultCourse() { return resultCourse; }
        public String getResultSharH5() { return resultSharH5; }
        public ResultStuBean getResultStu() { return resultStu; }

        public static class ResultCourseBean {
            private String attend;
            private String giftcount;
            private String remain;
            private String total;

            public String getAttend() { return attend; }
            public String getGiftcount() { return giftcount; }
            public String getRemain() { return remain; }
            public String getTotal() { return total; }
        }

        /**
         * Student profile. Its examsys, leantime and mqleve match the fields of UploadKjqkParam,
         * and jxmethed, jzerror, plprocess and trainstyle match those of UploadXxphParam one for
         * one.
         */
        public static class ResultStuBean {
            private String credits;
            private String examsys;
            private String jxmethed;
            private String jzerror;
            private String leantime;
            private String mqleve;
            private String name;
            private String picpath;
            private String plprocess;
            private String trainstyle;

            public String getCredits() { return credits; }
            public String getExamsys() { return examsys; }
            public String getJxmethed() { return jxmethed; }
            public String getJzerror() { return jzerror; }
            public String getLeantime() { return leantime; }
            public String getMqleve() { return mqleve; }
            public String getName() { return name; }
            public String getPicpath() { return picpath; }
            public String getPlprocess() { return plprocess; }
            public String getTrainstyle() { return trainstyle; }
        }
    }
}
