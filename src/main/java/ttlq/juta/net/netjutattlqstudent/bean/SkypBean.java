/*
 * Reply listing pictures: msg, ret and rows that each hold an id and a picpath.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getSkyp: the sheet-music pictures of a lesson. */
public class SkypBean {
    private String msg;
    private String ret;
    /**
     * Each row pairs an id with a picpath. Both are strings and stay null if the reply leaves them
     * out.
     */
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String picpath;

        public String getId() { return id; }
        public String getPicpath() { return picpath; }
    }
}
