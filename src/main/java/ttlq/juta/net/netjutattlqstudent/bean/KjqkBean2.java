/*
 * Holds the getKjqk reply in the same shape as KjqkBean, but with three lists: resultKJQKList,
 * resultMQDJList and resultXQSJList. Each entry carries only a dicName read through getDicName.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getKjqk. */
public class KjqkBean2 {
    private String msg;
    private String ret;
    private DataBean data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * The nested types each have the same single dicName field yet are separate classes, so
         * code handling all three lists must treat each type on its own.
         */
        private List<ResultKJQKListBean> resultKJQKList;
        private List<ResultMQDJListBean> resultMQDJList;
        private List<ResultXQSJListBean> resultXQSJList;

        public List<ResultKJQKListBean> getResultKJQKList() { return resultKJQKList; }
        public List<ResultMQDJListBean> getResultMQDJList() { return resultMQDJList; }
        public List<ResultXQSJListBean> getResultXQSJList() { return resultXQSJList; }

        public static class ResultKJQKListBean {
            private String dicName;

            public String getDicName() { return dicName; }
        }

        public static class ResultMQDJListBean {
            private String dicName;

            public String getDicName() { return dicName; }
        }

        public static class ResultXQSJListBean {
            private String dicName;

            public String getDicName() { return dicName; }
        }
    }
}
