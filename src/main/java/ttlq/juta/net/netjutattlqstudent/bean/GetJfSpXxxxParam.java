/*
 * Asks for one product's details by its pid.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getSpXxxx. */
public class GetJfSpXxxxParam extends BaseParam {
    private String pid;

    public void setPid(String pid) { this.pid = pid; }
}
