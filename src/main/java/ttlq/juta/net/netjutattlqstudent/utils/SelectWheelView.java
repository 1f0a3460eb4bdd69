/*
 * Scrolling single-choice picker. setItems builds one fixed-height row per item, with offset empty
 * rows at each end. onMeasure makes the view exactly 2*offset+1 rows tall, so scrolling by
 * selectedIndex rows puts that item in the middle row. A choice comes from a tap on a row, or from
 * the settle poll started when the finger lifts. Both go through select, which clamps the index,
 * recolours the rows, scrolls and tells the listener. setItems, mark and onMeasure all read
 * offset, so setOffset belongs before setItems.
 */
package ttlq.juta.net.netjutattlqstudent.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ttlq.juta.net.netjutattlqstudent.R;

/**
 * A vertical wheel of words: the middle row is the chosen one, with offset rows shown above and
 * below it. Scrolling settles on the nearest row; tapping a row chooses it.
 */
public class SelectWheelView extends ScrollView {

    public interface OnSelectWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout rows;
    private final int itemHeight;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex;
    private int lastScrollY = -1;
    private OnSelectWheelViewListener listener;

    /**
     * Polls every 50 ms until two reads of the scroll position agree, meaning the fling has
     * stopped, then picks the nearest row: with 120 px rows, scrollY 250 gives 250/120 ≈ 2.08, so
     * item 2.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            } else {
                select(Math.round((float) getScrollY() / itemHeight));
            }
        }
    };

    public SelectWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // 40 dp in pixels, and the unit of every scroll position here: at density 3 it is 120 px.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        rows.removeAllViews();
        // Child c shows item c - offset. With offset 1 and three items the loop makes five rows;
        // the first and last are blank and not clickable.
        for (int i = -offset; i < items.size() + offset; i++) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            if (i >= 0 && i < items.size()) {
                final int index = i;
                row.setText(items.get(i));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(index);
                    }
                });
            }
            rows.addView(row);
        }
        setSeletion(0);
    }

    public void setSeletion(int position) {
        // Clamped to 0..size-1; an empty list gives min(position, -1) = -1, raised to 0.
        selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
        mark();
        // Posted, so the jump runs after the current pass, once rows just added by setItems have
        // been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    public void setOnSelectWheelViewListener(OnSelectWheelViewListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        setSeletion(index);
        smoothScrollTo(0, selectedIndex * itemHeight);
        if (listener != null && !items.isEmpty()) {
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void mark() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            // Only the child whose index minus offset equals selectedIndex turns orange; padding
            // rows take the plain colour.
            row.setTextColor(getResources().getColor(i - offset == selectedIndex ? R.color.colorOrange3 : R.color.colorFont4));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A scroll position is never -1, so the first settle run only records the position and
            // waits another 50 ms.
            lastScrollY = -1;
            postDelayed(settle, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores what the layout asks: offset 1 gives three rows, 360 px at 120 px
        // rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }
}
