/*
 * Holds a reply as msg, ret and a list of organization rows, each with id, two name strings,
 * picture path, mobile and city. There are only getters, so the values are filled from outside the
 * class.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getAllOrg. */
public class OrgBean {
    private String msg;
    private String ret;
    /**
     * Stays null unless something fills it, since nothing here initializes it, so check it before
     * iterating.
     */
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String orgname;
        private String name;
        private String picpath;
        private String mobile;
        private String city;

        public String getId() { return id; }
        public String getOrgname() { return orgname; }
        public String getName() { return name; }
        public String getPicpath() { return picpath; }
        public String getMobile() { return mobile; }
        public String getCity() { return city; }
    }
}
