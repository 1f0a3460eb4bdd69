/*
 * Reply with msg, ret and a list of rows: couponname, id, money, updatetime and valitime, all
 * strings.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getYhj. */
public class YhjBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String couponname;
        private String id;
        /**
         * money is a String, so amounts must be parsed before comparing, since as text "20" sorts
         * before "5".
         */
        private String money;
        private String updatetime;
        private String valitime;

        public String getCouponname() { return couponname; }
        public String getId() { return id; }
        public String getMoney() { return money; }
        public String getUpdatetime() { return updatetime; }
        public String getValitime() { return valitime; }
    }
}
