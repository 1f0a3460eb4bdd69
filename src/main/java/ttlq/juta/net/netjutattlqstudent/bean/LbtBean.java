/*
 * Holds the getLbtData reply and implements ReplyBean. Its single data object gathers four lists,
 * resultHMBannerList, resultIntroductList, resultORGBannerList and resultPubclassList, plus two
 * plain strings, PXJGOPENFLAG and resultPTMobile. Every nested entry type carries a picture field
 * and a link field: stulinkpath, h5URL or videolink.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getLbtData. */
public class LbtBean implements ReplyBean {
    private String msg;
    private String ret;
    private DataBean data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * PXJGOPENFLAG keeps its upper-case name, and getPXJGOPENFLAG returns it as a raw String;
         * any on or off meaning is decided by the code that compares it.
         */
        private String PXJGOPENFLAG;
        private List<ResultHMBannerListBean> resultHMBannerList;
        private List<ResultIntroductListBean> resultIntroductList;
        private List<ResultORGBannerListBean> resultORGBannerList;
        private String resultPTMobile;
        private List<ResultPubclassListBean> resultPubclassList;

        public String getPXJGOPENFLAG() { return PXJGOPENFLAG; }
        public List<ResultHMBannerListBean> getResultHMBannerList() { return resultHMBannerList; }
        public List<ResultIntroductListBean> getResultIntroductList() { return resultIntroductList; }
        public List<ResultORGBannerListBean> getResultORGBannerList() { return resultORGBannerList; }
        public String getResultPTMobile() { return resultPTMobile; }
        public List<ResultPubclassListBean> getResultPubclassList() { return resultPubclassList; }

        public static class ResultHMBannerListBean {
            private String picpath;
            private String stulinkpath;

            public String getPicpath() { return picpath; }
            public String getStulinkpath() { return stulinkpath; }
        }

        public static class ResultIntroductListBean {
            private String h5URL;
            private String picpath;

            public String getH5URL() { return h5URL; }
            public String getPicpath() { return picpath; }
        }

        public static class ResultORGBannerListBean {
            private String h5URL;
            private String id;
            private String picpath;
            private String orgname;

            public String getH5URL() { return h5URL; }
            public String getId() { return id; }
            public String getPicpath() { return picpath; }
            public String getOrgname() { return orgname; }
        }

        public static class ResultPubclassListBean {
            private String id;
            /**
             * paytype is an int, so an entry that never received a value reports 0.
             * ResultPubclassListBean matches GkkBean.DataBean field for field, except that it has
             * no price.
             */
            private int paytype;
            private String picture;
            private String title;
            private String videolink;

            public String getId() { return id; }
            public int getPaytype() { return paytype; }
            public String getPicture() { return picture; }
            public String getTitle() { return title; }
            public String getVideolink() { return videolink; }
        }
    }
}
