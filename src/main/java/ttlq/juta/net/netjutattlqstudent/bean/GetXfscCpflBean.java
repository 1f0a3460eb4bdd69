/*
 * Holds the getXfscCpfl reply as a list of entries, each pairing an id with a dicName label, read
 * through getData.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getXfscCpfl. */
public class GetXfscCpflBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String dicName;
        private String id;

        public String getDicName() { return dicName; }
        public String getId() { return id; }
    }
}
