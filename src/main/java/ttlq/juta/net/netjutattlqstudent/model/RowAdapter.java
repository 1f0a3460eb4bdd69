/*
 * Base for list adapters that show the row_item layout. Subclasses supply a picture address, a
 * title and a text for each item. getView inflates the layout only when no recycled view is given,
 * loads the picture with Glide and sets both texts.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import ttlq.juta.net.netjutattlqstudent.R;

/**
 * A list row of a picture (left out when null), a title and a line of text.
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    protected final List<T> data;
    protected final Context context;

    public RowAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Address for Glide to load; null hides the image view for that row.
     */
    protected abstract String picture(T row);

    protected abstract String title(T row);

    protected abstract String text(T row);

    @Override
    public int getCount() {
        // data must not be null; the list is read directly on every call.
        return data.size();
    }

    @Override
    public T getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_item, viewGroup, false);
        }
        T row = data.get(i);
        ImageView img = view.findViewById(R.id.row_img);
        // Visibility is set both ways because a recycled view may come from a row with the other
        // state; without the GONE branch, an old picture could show on a row that has none.
        img.setVisibility(picture(row) == null ? View.GONE : View.VISIBLE);
        if (picture(row) != null) {
            // Glide loads asynchronously into this image view, so the picture may appear after the
            // row is already on screen.
            Glide.with(context).load(picture(row)).into(img);
        }
        ((TextView) view.findViewById(R.id.row_title)).setText(title(row));
        ((TextView) view.findViewById(R.id.row_text)).setText(text(row));
        return view;
    }
}
