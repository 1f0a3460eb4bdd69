/*
 * Drawing surface for one lesson. Touches become strokes kept in board pixels, so the same strokes
 * fit any view size. scale() fits the board into the view, and onDraw draws the picture and then
 * the strokes on their own layer. Each stroke carries a paint fixed when it starts: the pen's
 * colour and width from WhiteBoardHelper, or a clearing eraser. Undo moves the last stroke to a
 * redo stack and redo moves it back. A new stroke or emptyElement clears the redo stack.
 */
package ttlq.juta.net.netjutattlqstudent.whiteboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The lesson's whiteboard: strokes drawn with the pen (WhiteBoardHelper's width and colour) or,
 * while the pen is off, the eraser, over an optional picture (the sheet music). Strokes can be
 * taken back, put back and cleared; the board takes touches only while enabled and with at least
 * two members in the room.
 */
public class WhiteBoardUIView extends View {
    /**
     * Eraser width in dp; newElement multiplies it by density.
     */
    private static final int ERASER_WIDTH = 24;
    /** Members in the room. */
    public int memberCount;
    /** Whether the board takes strokes. */
    public boolean isJybb;
    private boolean pen;
    /**
     * Strokes in drawing order, eraser strokes included, so undoing an eraser stroke brings back
     * the ink it cleared.
     */
    private final List<Element> elements = new ArrayList<>();
    private final List<Element> revoked = new ArrayList<>();
    private Element current;
    private Bitmap picture;
    private int boardWidth, boardHeight;

    /**
     * One stroke: its path in board coordinates and the paint chosen at touch-down, so later pen
     * changes never restyle it.
     */
    private static class Element {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public WhiteBoardUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void jybb(boolean enabled) {
        isJybb = enabled;
    }

    /** Pen on (true) or eraser (false). */
    public void jyhb(boolean penOn) {
        pen = penOn;
    }

    public void revokeElement() {
        move(elements, revoked);
    }

    public void recoverElement() {
        move(revoked, elements);
    }

    /**
     * Moves the newest stroke from one list to the end of the other; with an empty source nothing
     * changes and nothing is redrawn.
     */
    private void move(List<Element> from, List<Element> to) {
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            invalidate();
        }
    }

    public void emptyElement() {
        elements.clear();
        revoked.clear();
        invalidate();
    }

    /** The picture under the strokes when view is this board, else the given view's background. */
    public void setPicDrawable(Bitmap bitmap, View view) {
        // Only a picture for this board is drawn under the strokes and scaled with them; any other
        // view just gets it as an unscaled background.
        if (view == this) {
            picture = bitmap;
            invalidate();
        } else {
            view.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
    }

    void setBoardSize(int width, int height) {
        boardWidth = width;
        boardHeight = height;
        invalidate();
    }

    private float scale() {
        if (boardWidth <= 0 || boardHeight <= 0 || getWidth() == 0) {
            return 1;
        }
        // Keeps the aspect ratio: a 1000x800 board in a 500x500 view gives min(0.5, 0.625) = 0.5.
        // An unknown board size or an unmeasured view gives 1.
        return Math.min((float) getWidth() / boardWidth, (float) getHeight() / boardHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the whole gesture, so it reaches the views beneath.
        if (!isJybb || memberCount < 2) {
            return false;
        }
        float k = scale();
        // Screen to board pixels: a touch at (250, 100) with scale 0.5 is stored at (500, 200).
        float x = event.getX() / k, y = event.getY() / k;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = newElement();
                current.path.moveTo(x, y);
                elements.add(current);
                // A new stroke ends any redo, since the undone strokes no longer follow the last
                // one.
                revoked.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    // Only the event's current point is added, so moves batched in between are
                    // joined by straight lines.
                    current.path.lineTo(x, y);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    current = null;
                }
                break;
        }
        invalidate();
        return true;
    }

    private Element newElement() {
        Element e = new Element();
        float density = getResources().getDisplayMetrics().density;
        e.paint.setStyle(Paint.Style.STROKE);
        e.paint.setStrokeCap(Paint.Cap.ROUND);
        e.paint.setStrokeJoin(Paint.Join.ROUND);
        if (pen) {
            e.paint.setColor(WhiteBoardHelper.getInstance().color);
            // Width in board pixels, shown scaled: pen width 2 at density 3 is 6, drawn 3 px wide
            // at scale 0.5.
            e.paint.setStrokeWidth(WhiteBoardHelper.getInstance().pixel * density);
        } else {
            // CLEAR turns the stroke's pixels transparent on the stroke layer below.
            e.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            e.paint.setStrokeWidth(ERASER_WIDTH * density);
        }
        return e;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float k = scale();
        canvas.save();
        canvas.scale(k, k);
        if (picture != null) {
            canvas.drawBitmap(picture, 0, 0, null);
        }
        // Strokes go onto a separate layer, sized in board units because the canvas is already
        // scaled. Eraser strokes then clear only earlier ink; drawn straight onto the canvas, they
        // would wipe the picture too.
        int layer = canvas.saveLayer(0, 0, getWidth() / k, getHeight() / k, null);
        for (Element e : elements) {
            canvas.drawPath(e.path, e.paint);
        }
        canvas.restoreToCount(layer);
        canvas.restore();
    }
}
