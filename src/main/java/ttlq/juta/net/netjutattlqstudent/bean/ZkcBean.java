/*
 * Reply with msg, ret and a list of rows: cotime, gcardname, givetime, id, an int period, status
 * and valperiod.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getZkc. */
public class ZkcBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String cotime;
        private String gcardname;
        private String givetime;
        private String id;
        /**
         * period alone is an int, so an unfilled value reads as 0, while status and valperiod stay
         * strings.
         */
        private int period;
        private String status;
        private String valperiod;

        public String getCotime() { return cotime; }
        public String getGcardname() { return gcardname; }
        public String getGivetime() { return givetime; }
        public String getId() { return id; }
        public int getPeriod() { return period; }
        public String getStatus() { return status; }
        public String getValperiod() { return valperiod; }
    }
}
