/*
 * List query with sort and typeid strings, sent as given; unset ones are omitted.
 */
package ttlq.juta.net.netjutattlqstudent.bean;

/** Request of getXfscList. */
public class GetJfSpParam extends BaseParam {
    private String sort;
    private String typeid;

    public void setSort(String sort) { this.sort = sort; }
    public void setTypeid(String typeid) { this.typeid = typeid; }
}
