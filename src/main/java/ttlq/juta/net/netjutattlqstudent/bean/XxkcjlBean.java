/*
 * Reply with msg, ret and a list of rows: classhours, an h5URL string, id, teachname and teachpic.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getXxkcjl. */
public class XxkcjlBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        /**
         * classhours is a String, so hour counts must be parsed before summing, e.g. "2" plus "3"
         * concatenates to "23" as text.
         */
        private String classhours;
        private String h5URL;
        private String id;
        private String teachname;
        private String teachpic;

        public String getClasshours() { return classhours; }
        public String getH5URL() { return h5URL; }
        public String getId() { return id; }
        public String getTeachname() { return teachname; }
        public String getTeachpic() { return teachpic; }
    }
}
