/*
 * Holds the getXsph reply. Its data object holds four lists, resultJZCUList, resultPLFSList,
 * resultPLGCList and resultXXFFList, each of its own nested type carrying only a dicName. The four
 * nested types share one shape but are distinct classes, so an entry of one list cannot be stored
 * in another without conversion.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getXsph. */
public class KjqkBean {
    private String msg;
    private String ret;
    private DataBean data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * Each list getter returns its field directly, so a list that was never filled reads as
         * null rather than empty.
         */
        private List<ResultJZCUListBean> resultJZCUList;
        private List<ResultPLFSListBean> resultPLFSList;
        private List<ResultPLGCListBean> resultPLGCList;
        private List<ResultXXFFListBean> resultXXFFList;

        public List<ResultJZCUListBean> getResultJZCUList() { return resultJZCUList; }
        public List<ResultPLFSListBean> getResultPLFSList() { return resultPLFSList; }
        public List<ResultPLGCListBean> getResultPLGCList() { return resultPLGCList; }
        public List<ResultXXFFListBean> getResultXXFFList() { return resultXXFFList; }

        public static class ResultJZCUListBean {
            private String dicName;

            public String getDicName() { return dicName; }
        }

        public static class ResultPLFSListBean {
            private String dicName;

            public String getDicName() { return dicName; }
        }

        public static class ResultPLGCListBean {
            private String dicName;

            public String getDicName() { return dicName; }
        }

        public static class ResultXXFFListBean {
            private String dicName;

            public String getDicName() { return dicName; }
        }
    }
}
