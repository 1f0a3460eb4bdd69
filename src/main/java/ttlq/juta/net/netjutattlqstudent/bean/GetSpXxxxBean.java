/*
 * Holds the getSpXxxx reply. Unlike the list replies beside it, its data is a single object
 * describing one item: name, typename, description, picture path, price and credit.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Reply of getSpXxxx. */
public class GetSpXxxxBean {
    private String msg;
    private String ret;
    private DataBean data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String credit;
        private String description;
        private String name;
        private String picpath;
        /**
         * price and credit are both Strings, so a caller comparing or adding them must parse them
         * first and handle a null or non-numeric value.
         */
        private String price;
        private String typename;

        public String getCredit() { return credit; }
        public String getDescription() { return description; }
        public String getName() { return name; }
        public String getPicpath() { return picpath; }
        public String getPrice() { return price; }
        public String getTypename() { return typename; }
    }
}
