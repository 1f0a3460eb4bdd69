/*
 * Sets a GridView's height to the total of its rows plus vertical spacing and padding, so that the
 * grid can sit inside a scrolling page at full size. Both public methods call setHeight, which
 * differs only in whether it measures every cell or only the first.
 */
package ttlq.juta.net.netjutattlqstudent.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/** Gives a grid inside a scrolling page the full height of its rows, so it needs no scrolling. */
public class ListviewUtils {

    /** Every row as high as the first cell. */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        setHeight(gridView, false);
    }

    /** Each row as high as its highest cell. */
    public static void setGridViewHeightByItem(GridView gridView) {
        setHeight(gridView, true);
    }

    private static void setHeight(GridView gridView, boolean everyCell) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // A column count below 1 is treated as one column.
        int columns = Math.max(1, gridView.getNumColumns());
        // Once the grid has a width, each cell is limited to its column's share, so wrapped text
        // is measured at the right height; before layout, cells are measured at their natural
        // size.
        int width = gridView.getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(gridView.getWidth() / columns, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0, rowHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i == 0 || everyCell) {
                View cell = adapter.getView(i, null, gridView);
                cell.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // When every cell is measured, rowHeight resets at the first cell of each row.
                // Otherwise only cell 0 is measured, and its height serves every row.
                rowHeight = Math.max(i % columns == 0 && everyCell ? 0 : rowHeight, cell.getMeasuredHeight());
            }
            if (i % columns == columns - 1 || i == adapter.getCount() - 1) {
                // Adds a row when it ends or at the last item, with spacing above every row but
                // the first. Example: 5 cells in 2 columns of heights 10, 30, 20, 15 and 40 with
                // spacing 4 give 30 + 24 + 44 = 98. By the first cell alone they give 10 + 14 + 14
                // = 38.
                height += rowHeight + (i >= columns ? gridView.getVerticalSpacing() : 0);
            }
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // With no cells the height is just the top and bottom padding.
        params.height = height + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }
}
