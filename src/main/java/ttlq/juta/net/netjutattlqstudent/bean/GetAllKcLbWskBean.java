/*
 * Reply for getAllWskLb. Each entry has a date, start and end times and its order id, kept as the
 * raw strings the server sends, so any parsing happens in the caller. Null data means the reply
 * had no list.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getAllWskLb. */
public class GetAllKcLbWskBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String date;
        private String endtime;
        private String orderid;
        private String starttime;

        public String getDate() { return date; }
        public String getEndtime() { return endtime; }
        public String getOrderid() { return orderid; }
        public String getStarttime() { return starttime; }
    }
}
