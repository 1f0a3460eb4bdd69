package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getSkyp (orderid: the lesson) and deleteSkyp (id: the picture). */
public class SkypParam extends BaseParam {
    private String id;
    private String orderid;

    public void setId(String id) { this.id = id; }
    public void setOrderid(String orderid) { this.orderid = orderid; }
}
