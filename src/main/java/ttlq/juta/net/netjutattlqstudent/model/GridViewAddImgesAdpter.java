/*
 * Grid adapter whose count is always one more than the photo list. Positions 0 to n-1 show photos
 * from each map's "path" entry, and position n is the add cell. The list is held by reference, so
 * changes to it show after notifyDataSetChanged.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;
import java.util.Map;

import ttlq.juta.net.netjutattlqstudent.R;

/** The record's photos (each map's "path") followed by one "add" cell. */
public class GridViewAddImgesAdpter extends BaseAdapter {
    private final List<Map<String, Object>> datas;
    private final Context context;

    public GridViewAddImgesAdpter(List<Map<String, Object>> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With 3 photos the grid has 4 cells, and an empty list still shows the add cell.
        return datas.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // The add cell has no item, so it returns null.
        return i < datas.size() ? datas.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.gridview_addimg_item, viewGroup, false);
        }
        ImageView img = view.findViewById(R.id.img);
        // Only the last position, equal to datas.size(), is the add cell.
        boolean add = i == datas.size();
        view.findViewById(R.id.txt_add).setVisibility(add ? View.VISIBLE : View.GONE);
        if (add) {
            // Clears any photo a recycled view still holds.
            img.setImageDrawable(null);
        } else {
            // Each map needs a non-null "path" entry, whose toString is read as a local file path.
            Glide.with(context).load(new File(datas.get(i).get("path").toString())).into(img);
        }
        return view;
    }
}
