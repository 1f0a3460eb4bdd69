/*
 * Request with five string fields: date, period, price, start and tid, all set-only.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of saveKc. */
public class SaveKcParam extends BaseParam {
    private String date;
    private String period;
    /**
     * price is a String, not a number, so it keeps whatever formatting the caller gives.
     */
    private String price;
    private String start;
    private String tid;

    public void setDate(String date) { this.date = date; }
    public void setPeriod(String period) { this.period = period; }
    public void setPrice(String price) { this.price = price; }
    public void setStart(String start) { this.start = start; }
    public void setTid(String tid) { this.tid = tid; }
}
