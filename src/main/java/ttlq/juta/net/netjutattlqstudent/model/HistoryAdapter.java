package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.bean.HistoryTxBean;

/** The rows of historytx: name, time and text of each reminder. */
public class HistoryAdapter extends BaseAdapter {
    private final List<HistoryTxBean.DataBean> data;
    private final Context context;

    public HistoryAdapter(List<HistoryTxBean.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.history_item, viewGroup, false);
        }
        HistoryTxBean.DataBean row = data.get(i);
        ((TextView) view.findViewById(R.id.txt_name)).setText(row.getName());
        ((TextView) view.findViewById(R.id.txt_time)).setText(row.getCreatetime());
        ((TextView) view.findViewById(R.id.txt_content)).setText(row.getContent());
        return view;
    }
}
