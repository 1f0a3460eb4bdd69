/*
 * Holds the insertQuestion reply: msg and ret status strings plus a list whose entries each carry
 * only an id string, read through getId.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of insertQuestion. */
public class InsertQuestionBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;

        public String getId() { return id; }
    }
}
