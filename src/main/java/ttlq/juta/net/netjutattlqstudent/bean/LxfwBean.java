/*
 * Holds the getLxfw reply: msg plus a list of entries that each hold a single dicName, the same
 * shape as LxbsBean but a separate class.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getLxfw. */
public class LxfwBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String dicName;

        public String getDicName() { return dicName; }
    }
}
