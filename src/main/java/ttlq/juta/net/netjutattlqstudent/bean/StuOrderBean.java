/*
 * Reply with msg, ret and a list of order rows: buy time, course name, order number, three prices
 * as strings and two int flags.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getStuOrder. */
public class StuOrderBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String buytime;
        private String coursename;
        /**
         * orderflag and payflag are ints, so a value that is never filled reads as 0, not null.
         */
        private int orderflag;
        private String ordernum;
        /**
         * oriprice, paidprice and prefprice stay strings, so parse them before comparing or
         * summing.
         */
        private String oriprice;
        private String paidprice;
        private int payflag;
        private String prefprice;

        public String getBuytime() { return buytime; }
        public String getCoursename() { return coursename; }
        public int getOrderflag() { return orderflag; }
        public String getOrdernum() { return ordernum; }
        public String getOriprice() { return oriprice; }
        public String getPaidprice() { return paidprice; }
        public int getPayflag() { return payflag; }
        public String getPrefprice() { return prefprice; }
    }
}
