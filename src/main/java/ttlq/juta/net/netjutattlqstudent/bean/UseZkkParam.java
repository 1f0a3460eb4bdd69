/*
 * Request holding a single cardid string, set-only.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of useKsk. */
public class UseZkkParam extends BaseParam {
    private String cardid;

    public void setCardid(String cardid) { this.cardid = cardid; }
}
