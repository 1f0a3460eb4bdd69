/*
 * Request with two set-only strings, pubcid and purcherid, kept with that spelling.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of wxPayGkk. */
public class WxPayGkkParam extends BaseParam {
    private String pubcid;
    private String purcherid;

    public void setPubcid(String pubcid) { this.pubcid = pubcid; }
    public void setPurcherid(String purcherid) { this.purcherid = purcherid; }
}
