/*
 * ArrayAdapter over reminder rows. Each position reuses or inflates history_item and writes the
 * row's name, creation time and content into three text views.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.bean.HistoryTxBean;

/** The rows of historytx: name, time and text of each reminder. */
public class HistoryAdapter extends ArrayAdapter<HistoryTxBean.DataBean> {

    public HistoryAdapter(List<HistoryTxBean.DataBean> data, Context context) {
        // Passes 0 as the resource because getView inflates history_item itself.
        super(context, 0, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.history_item, viewGroup, false);
        }
        // All three views are set on every call, so a recycled view never keeps a previous row's
        // text.
        HistoryTxBean.DataBean row = getItem(i);
        ((TextView) view.findViewById(R.id.txt_name)).setText(row.getName());
        ((TextView) view.findViewById(R.id.txt_time)).setText(row.getCreatetime());
        ((TextView) view.findViewById(R.id.txt_content)).setText(row.getContent());
        return view;
    }
}
