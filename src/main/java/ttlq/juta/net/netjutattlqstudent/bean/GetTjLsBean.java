/*
 * Holds the getTjLs reply: msg and ret status strings and a list of entries, each an id, a name
 * and a picture path, read through getters with no setters.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getTjLs. */
public class GetTjLsBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String name;
        private String picpath;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getPicpath() { return picpath; }
    }
}
