/*
 * Holds the getGkkLbtData reply. Its data is one object holding two lists: banner entries that
 * each carry a picture path, and dictionary entries that each pair an id with a dicName.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getGkkLbtData. */
public class GkkLbtBean {
    private String msg;
    private String ret;
    private DataBean data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Each list getter returns its field as is, so it yields null when the field was never
         * filled, and the caller must handle that before iterating.
         */
        private List<ResultBannerListBean> resultBannerList;
        private List<ResultDicListBean> resultDicList;

        public List<ResultBannerListBean> getResultBannerList() { return resultBannerList; }
        public List<ResultDicListBean> getResultDicList() { return resultDicList; }

        public static class ResultBannerListBean {
            private String picpath;

            public String getPicpath() { return picpath; }
        }

        public static class ResultDicListBean {
            private String dicName;
            private String id;

            public String getDicName() { return dicName; }
            public String getId() { return id; }
        }
    }
}
