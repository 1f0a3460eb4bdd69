package ttlq.juta.net.netjutattlqstudent.whiteboard;

/** The whiteboard's pen (width, colour) and picture size; MeetingActivity sets them, WhiteBoardUIView draws with them. */
public class WhiteBoardHelper {
    private static WhiteBoardHelper instance;
    /** Size of the board's picture in its own pixels. */
    public int hei, wid;
    int pixel = 2;
    /** The blue that the colour bar shows chosen at first. */
    int color = 0xFF2F6FE0;
    private WhiteBoardUIView view;

    public static synchronized WhiteBoardHelper getInstance() {
        if (instance == null) {
            instance = new WhiteBoardHelper();
        }
        return instance;
    }

    public void setWhiteBoardUIView(WhiteBoardUIView view) {
        this.view = view;
    }

    public void setElementPixel(int pixel) {
        this.pixel = pixel;
    }

    public void setElementColor(int color) {
        this.color = color;
    }

    /** Gives the board the size of its new picture (wid x hei): strokes are kept in the picture's pixels. */
    public void Create() {
        view.setBoardSize(wid, hei);
    }
}
