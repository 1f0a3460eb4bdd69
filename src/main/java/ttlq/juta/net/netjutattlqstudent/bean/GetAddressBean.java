/*
 * Address-list reply. ret is parsed but has no getter, so callers can only test msg. Each entry
 * has the address, mobile and name fields that the add-address request also sends.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getAddress. */
public class GetAddressBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String addr;
        private String mobile;
        private String name;

        public String getAddr() { return addr; }
        public String getMobile() { return mobile; }
        public String getName() { return name; }
    }
}
