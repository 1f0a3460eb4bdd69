/*
 * Holds the getKctc reply as a two-level list. Each data entry has a packagename, a duration and a
 * list of JsMallpackageEntityBean entries. Each of those has id, price, nowprice, purchtimes,
 * givetimes, sumtimes, duration and description.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getKctc. */
public class KctcBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String duration;
        private List<JsMallpackageEntityBean> jsMallpackageEntity;
        private String packagename;

        public String getDuration() { return duration; }
        public List<JsMallpackageEntityBean> getJsMallpackageEntity() { return jsMallpackageEntity; }
        public String getPackagename() { return packagename; }

        public static class JsMallpackageEntityBean {
            private String description;
            private String duration;
            private String givetimes;
            private String id;
            private String nowprice;
            /**
             * The inner field is spelled packgename, while the outer one is packagename; they are
             * separate fields with separate getters.
             */
            private String packgename;
            private String price;
            /**
             * purchtimes, givetimes and sumtimes are independent Strings; nothing here computes or
             * checks sumtimes from the other two.
             */
            private String purchtimes;
            private String sumtimes;

            public String getDescription() { return description; }
            public String getDuration() { return duration; }
            public String getGivetimes() { return givetimes; }
            public String getId() { return id; }
            public String getNowprice() { return nowprice; }
            public String getPackgename() { return packgename; }
            public String getPrice() { return price; }
            public String getPurchtimes() { return purchtimes; }
            public String getSumtimes() { return sumtimes; }
        }
    }
}
