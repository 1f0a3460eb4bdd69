/*
 * Request for getTjLs, adding a tid to BaseParam's fields.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getTjLs. */
public class GetTjLsParam extends BaseParam {
    private String tid;

    public void setTid(String tid) { this.tid = tid; }
}
