/*
 * Holds the getMsgNo reply: msg, ret and a list of entries, each with id, title, content and
 * createtime strings.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getMsgNo. */
public class MsgBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String title;
        private String content;
        /**
         * createtime stays the String it was stored as, so any date parsing or ordering by time
         * happens outside this class.
         */
        private String createtime;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getCreatetime() { return createtime; }
    }
}
