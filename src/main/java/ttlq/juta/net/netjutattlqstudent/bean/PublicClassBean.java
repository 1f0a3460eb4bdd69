/*
 * One public-class row with url, display name1 and id, read through getters; there are no setters.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Public-class row of PublicClassAdapter2. */
public class PublicClassBean {
    private String url;
    private String name1;
    private String id;

    public String getUrl() { return url; }
    public String getName1() { return name1; }
    public String getId() { return id; }
}
