/*
 * Holds the getOrderJ reply: a ret status and a list of entries, each with id, name, credit,
 * createtime and a picture path.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getOrderJ. */
public class OrderJBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * credit is a String, so totalling credits across entries requires parsing each one and
         * handling a null or non-numeric value.
         */
        private String credit;
        private String createtime;
        private String picpath;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getCredit() { return credit; }
        public String getCreatetime() { return createtime; }
        public String getPicpath() { return picpath; }
    }
}
