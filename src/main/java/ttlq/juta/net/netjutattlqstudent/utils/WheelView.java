/*
 * Vertical column of text rows with no scrolling: one row is highlighted orange, the rest are
 * gray. setItems rebuilds one padded row per string, each of which selects itself when tapped,
 * then reapplies the previous index clamped to the new length. setSeletion clamps the index and
 * recolours every row.
 */
package ttlq.juta.net.netjutattlqstudent.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ttlq.juta.net.netjutattlqstudent.R;

/** A column of choices, one of them chosen (a tap chooses it); a selection past either end takes the nearest item. */
public class WheelView extends LinearLayout {
    private String[] items = new String[0];
    private int selected;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setItems(String[] items) {
        this.items = items;
        removeAllViews();
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            // Padding of 24 raw pixels, not scaled by screen density.
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSeletion(index);
                }
            });
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The old choice carries over to the new list: index 5 on a three-item list becomes 2.
        setSeletion(selected);
    }

    public void setSeletion(int position) {
        // An empty array clamps to 0, and there are then no rows to colour.
        selected = Math.max(0, Math.min(position, items.length - 1));
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected
                    ? getResources().getColor(R.color.colorOrange3) : Color.GRAY);
        }
    }

    public int getSeletedIndex() {
        return selected;
    }
}
