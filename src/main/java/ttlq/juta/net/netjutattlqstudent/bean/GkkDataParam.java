/*
 * Request for getPubclassByType, adding a type value to BaseParam's fields.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getPubclassByType. */
public class GkkDataParam extends BaseParam {
    private String type;

    public void setType(String type) { this.type = type; }
}
