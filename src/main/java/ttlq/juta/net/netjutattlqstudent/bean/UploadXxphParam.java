/*
 * Request with five set-only strings: sid plus jxmethed, jzerror, plprocess and trainstyle. Those
 * four are the same names PersonalDetailsBean's student profile has getters for.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of uploadXsph. */
public class UploadXxphParam extends BaseParam {
    private String jxmethed;
    private String jzerror;
    private String plprocess;
    private String sid;
    private String trainstyle;

    public void setJxmethed(String jxmethed) { this.jxmethed = jxmethed; }
    public void setJzerror(String jzerror) { this.jzerror = jzerror; }
    public void setPlprocess(String plprocess) { this.plprocess = plprocess; }
    public void setSid(String sid) { this.sid = sid; }
    public void setTrainstyle(String trainstyle) { this.trainstyle = trainstyle; }
}
