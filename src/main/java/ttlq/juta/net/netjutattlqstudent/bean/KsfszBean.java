/*
 * Holds the getKcfsz reply: msg, ret and a list of entries, each with an id, a period and a price,
 * all Strings read through getters.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getKcfsz. */
public class KsfszBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String period;
        private String price;

        public String getId() { return id; }
        public String getPeriod() { return period; }
        public String getPrice() { return price; }
    }
}
