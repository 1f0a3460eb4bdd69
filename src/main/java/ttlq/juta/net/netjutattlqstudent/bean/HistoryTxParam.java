/*
 * Request for historytx, adding a tid to BaseParam's fields.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of historytx. */
public class HistoryTxParam extends BaseParam {
    private String tid;

    public void setTid(String tid) { this.tid = tid; }
}
