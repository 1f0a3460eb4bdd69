/*
 * Lists the lesson lengths on offer as minutes and price beside a dot image, and remembers the row
 * last tapped so msg() can report it. chosen starts at -1, meaning none, and each tap replaces it.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.bean.KsfszBean;

/**
 * The lesson lengths on offer (getKcfsz) in LqFragment's add-lesson dialog; a tap on a row chooses it.
 */
public class Kcszdapter extends BaseAdapter {
    private List<KsfszBean.DataBean> data;
    private Context context;
    /**
     * Position of the chosen row in data; -1 until a row is tapped.
     */
    private int chosen = -1;

    public Kcszdapter(List<KsfszBean.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.kcsz_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.txt)).setText(data.get(position).getPeriod() + "分钟    ¥" + data.get(position).getPrice());
        ((ImageView) view.findViewById(R.id.img)).setImageResource(position == chosen ? R.drawable.dian_s : R.drawable.dian_n);
        // The listener is set again on every call because a recycled view may now stand for a
        // different position; the anonymous class captures this call's position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen = position;
                // Redraws every visible row, so the previous choice goes back to dian_n and only
                // the new one shows dian_s.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /** "period;price" of the chosen row, or null when none is chosen. */
    public String msg() {
        // Example: choosing a row with period 45 and price 120 gives "45;120".
        return chosen < 0 ? null : data.get(chosen).getPeriod() + ";" + data.get(chosen).getPrice();
    }
}
