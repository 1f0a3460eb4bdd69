/*
 * Holds the getXfscList reply: a ret status and a list of entries, each with id, name, picture
 * path, credit and remain.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getXfscList. */
public class GetXfscListBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String credit;
        private String id;
        private String name;
        private String picpath;
        /**
         * remain, like credit, is a String rather than a number, so callers parse it before any
         * comparison or arithmetic.
         */
        private String remain;

        public String getCredit() { return credit; }
        public String getId() { return id; }
        public String getName() { return name; }
        public String getPicpath() { return picpath; }
        public String getRemain() { return remain; }
    }
}
