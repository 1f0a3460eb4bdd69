package ttlq.juta.net.netjutattlqstudent.bean;

/** One cell of the home-page grid: icon resource and label. */
public class GridviewBean {
    private int bitmapId;
    private String name;

    public GridviewBean(int bitmapId, String name) {
        this.bitmapId = bitmapId;
        this.name = name;
    }

    public int getBitmapId() { return bitmapId; }
    public String getName() { return name; }
}
