/*
 * Holds the getMusicLibrary reply and implements ReplyBean. Its data is a list of entries, each
 * giving a name, an author and a picture path as Strings.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

import java.util.List;

/** Reply of getMusicLibrary. */
public class MusicLibraryBean implements ReplyBean {
    private String msg;
    private String ret;
    private List<DataBean> data;

    public String getMsg() { return msg; }
    public String getRet() { return ret; }
    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String name;
        private String author;
        private String picpath;

        public String getName() { return name; }
        public String getAuthor() { return author; }
        public String getPicpath() { return picpath; }
    }
}
