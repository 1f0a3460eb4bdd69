package ttlq.juta.net.netjutattlqstudent.whiteboard;

/** The whiteboard's pen (width, colour) and picture size; MeetingActivity sets them, WhiteBoardUIView draws with them. */
public class WhiteBoardHelper {
    private static WhiteBoardHelper instance;
    /** Size of the board's picture in its own pixels. */
    public int hei, wid;
    int pixel;
    int color;
    private WhiteBoardUIView view;

    public static synchronized WhiteBoardHelper getInstance() {
        if (instance == null) {
            instance = new WhiteBoardHelper();
        }
        return instance;
    }

    /** A new room's board: the pen starts as its bars show it (thin, blue). */
    public void setWhiteBoardUIView(WhiteBoardUIView view) {
        this.view = view;
        pixel = 2;
        color = 0xFF2F6FE0;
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
