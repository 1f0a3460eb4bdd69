/*
 * Reply with msg, ret and a list of rows, each holding id, credit, remark and createtime strings.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getXf. */
public class XfBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        /**
         * credit is a String, so parse it before any arithmetic, such as adding rows into a total.
         */
        private String credit;
        private String remark;
        private String createtime;

        public String getId() { return id; }
        public String getCredit() { return credit; }
        public String getRemark() { return remark; }
        public String getCreatetime() { return createtime; }
    }
}
