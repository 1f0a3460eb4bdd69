/*
 * Request for getKcfsz, adding a tid to BaseParam's fields; the reply type for getKcfsz is
 * KsfszBean.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getKcfsz. */
public class KcfszParam extends BaseParam {
    private String tid;

    public void setTid(String tid) { this.tid = tid; }
}
