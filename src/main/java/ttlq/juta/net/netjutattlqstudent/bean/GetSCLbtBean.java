/*
 * Holds the getSCLbt reply: a ret status string plus a list whose entries each carry a single
 * picture path, all read through getters.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getSCLbt. */
public class GetSCLbtBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String picpath;

        public String getPicpath() { return picpath; }
    }
}
