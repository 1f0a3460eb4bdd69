/*
 * Reply holding ret and a list of rows, each with dicName, id and picpath strings.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getSclb. */
public class SclbBean {
    private String msg;
    private String ret;
    /**
     * Stays null when nothing fills it, so check it before iterating.
     */
    private List<DataBean> data;

    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String dicName;
        private String id;
        private String picpath;

        public String getDicName() { return dicName; }
        public String getId() { return id; }
        public String getPicpath() { return picpath; }
    }
}
