/*
 * Message-list reply. It implements ReplyBean, so it can serve as the B of RowListActivity, which
 * reads getMsg and getRet and takes its rows from getData. Each message carries its ids, title,
 * content and createtime as strings.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getMsgList. */
public class GetMsgListBean implements ReplyBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String sid;
        private String msgid;
        private String title;
        private String content;
        private String createtime;

        public String getId() { return id; }
        public String getSid() { return sid; }
        public String getMsgid() { return msgid; }
        public String getTitle() { return title; }
        public String getContent() { return content; }
        public String getCreatetime() { return createtime; }
    }
}
