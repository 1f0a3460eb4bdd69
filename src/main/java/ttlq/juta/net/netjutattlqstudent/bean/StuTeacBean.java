/*
 * Reply nesting one data object that pairs a single teacher record with a list of time slots. The
 * teacher part holds evaluate, id, introduct, name, orgname, picpath and sex. Each slot holds id,
 * start and end times and orderflag, all strings.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getStuTeac. */
public class StuTeacBean {
    private String msg;
    private String ret;
    private DataBean data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * A single object, not a list, unlike resultSlbList beside it.
         */
        private ResultMyTeachListBean resultMyTeachList;
        private List<ResultSlbListBean> resultSlbList;

        public ResultMyTeachListBean getResultMyTeachList() { return resultMyTeachList; }
        public List<ResultSlbListBean> getResultSlbList() { return resultSlbList; }

        public static class ResultMyTeachListBean {
            private String evaluate;
            private String id;
            private String introduct;
            private String name;
            private String orgname;
            private String picpath;
            private String sex;

            public String getEvaluate() { return evaluate; }
            public String getId() { return id; }
            public String getIntroduct() { return introduct; }
            public String getName() { return name; }
            public String getOrgname() { return orgname; }
            public String getPicpath() { return picpath; }
            public String getSex() { return sex; }
        }

        /**
         * A time slot. Its orderflag is a String here, while StuOrderBean uses an int for a field
         * of the same name.
         */
        public static class ResultSlbListBean {
            private String endtime;
            private String id;
            private String orderflag;
            private String starttime;

            public String getEndtime() { return endtime; }
            public String getId() { return id; }
            public String getOrderflag() { return orderflag; }
            public String getStarttime() { return starttime; }
        }
    }
}
