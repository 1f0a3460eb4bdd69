/*
 * Reply filled by Gson, whose data is a list of entries, each with ids, a meetid and two picture
 * URLs. There are only getters because Gson sets the private fields directly. A missing data key
 * leaves getData() null.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of isEnterClass. */
public class EnterClassBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String meetid;
        private String orderid;
        private String stupic;
        private String teachpic;

        public String getId() { return id; }
        public String getMeetid() { return meetid; }
        public String getOrderid() { return orderid; }
        public String getStupic() { return stupic; }
        public String getTeachpic() { return teachpic; }
    }
}
