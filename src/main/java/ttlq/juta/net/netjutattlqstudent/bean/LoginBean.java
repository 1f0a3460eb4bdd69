/*
 * Holds the getLoginData reply: msg and a list of entries, each with id, mobile, name, realname,
 * picpath and a token.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getLoginData. */
public class LoginBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String mobile;
        private String name;
        private String picpath;
        private String realname;
        /**
         * getToken returns the token as a plain String. This class neither stores it elsewhere nor
         * clears it, so keeping it is up to the caller.
         */
        private String token;

        public String getId() { return id; }
        public String getMobile() { return mobile; }
        public String getName() { return name; }
        public String getPicpath() { return picpath; }
        public String getRealname() { return realname; }
        public String getToken() { return token; }
    }
}
