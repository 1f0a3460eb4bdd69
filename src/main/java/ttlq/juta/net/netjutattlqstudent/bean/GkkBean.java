/*
 * Holds the getPubclassByType reply: msg, ret and a list of entries, each with id, title, picture,
 * video link, price and a paytype.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getPubclassByType. */
public class GkkBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        /**
         * paytype is the only int in the entry, so when it is never set it reads as 0 rather than
         * null, unlike the String fields beside it.
         */
        private int paytype;
        private String picture;
        private String title;
        private String videolink;
        private String price;

        public String getId() { return id; }
        public int getPaytype() { return paytype; }
        public String getPicture() { return picture; }
        public String getTitle() { return title; }
        public String getVideolink() { return videolink; }
        public String getPrice() { return price; }
    }
}
