/*
 * Request for insertMeetId, pairing a conferenceid with an orderid on top of BaseParam. Each is
 * set independently and stays null if its setter is never called.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of insertMeetId. */
public class InsertMeetIdParam extends BaseParam {
    private String conferenceid;
    private String orderid;

    public void setConferenceid(String conferenceid) { this.conferenceid = conferenceid; }
    public void setOrderid(String orderid) { this.orderid = orderid; }
}
