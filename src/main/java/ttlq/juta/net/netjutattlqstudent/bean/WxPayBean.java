/*
 * Reply with msg, ret and one data object holding six strings: appid, noncestr, partnerid,
 * prepayid, sign and timestamp. All are read through getters only.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Reply of wxPay. */
public class WxPayBean {
    private String msg;
    private String ret;
    private DataBean data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String appid;
        private String noncestr;
        private String partnerid;
        private String prepayid;
        private String sign;
        /**
         * timestamp is kept as a String, so it passes on without any numeric conversion.
         */
        private String timestamp;

        public String getAppid() { return appid; }
        public String getNoncestr() { return noncestr; }
        public String getPartnerid() { return partnerid; }
        public String getPrepayid() { return prepayid; }
        public String getSign() { return sign; }
        public String getTimestamp() { return timestamp; }
    }
}
