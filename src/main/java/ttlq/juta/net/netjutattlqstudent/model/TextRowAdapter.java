/*
 * Base for list adapters whose rows are one layout holding several text views. A subclass passes
 * the layout and the view ids to the constructor and maps each item to strings in texts. getView
 * inflates only when no recycled view is given and copies the strings into the views in id order.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Rows of one layout whose text views (ids, in order) show the texts of each item. */
public abstract class TextRowAdapter<T> extends BaseAdapter {
    private final List<T> data;
    private final Context context;
    private final int layout;
    /**
     * ids[i] receives texts(item)[i].
     */
    private final int[] ids;

    protected TextRowAdapter(List<T> data, Context context, int layout, int... ids) {
        this.data = data;
        this.context = context;
        this.layout = layout;
        this.ids = ids;
    }

    /**
     * Must return at least ids.length strings in id order; extra strings are not shown, and fewer
     * make getView fail.
     */
    protected abstract String[] texts(T item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the list attaches the row itself; parent still
            // provides the layout params.
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        String[] texts = texts(data.get(position));
        // Example: with ids {txt1, txt2, txt3} and texts {"a", "b", "c"}, txt1 shows a, txt2 shows
        // b and txt3 shows c.
        for (int i = 0; i < ids.length; i++) {
            ((TextView) convertView.findViewById(ids[i])).setText(texts[i]);
        }
        return convertView;
    }
}
