/*
 * Request for getJqkcData, adding an sid to BaseParam's fields.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getJqkcData. */
public class JqkcParam extends BaseParam {
    private String sid;

    public void setSid(String sid) { this.sid = sid; }
}
