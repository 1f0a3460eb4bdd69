/*
 * Request for getLbtData, adding a type value to BaseParam's fields.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getLbtData. */
public class LbtParam extends BaseParam {
    private String type;

    public void setType(String type) { this.type = type; }
}
