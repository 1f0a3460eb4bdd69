/*
 * Shows redemption rows through an ArrayAdapter. Each row inflates dhjl_item only when no view is
 * recycled, then fills picture, name, credit and time from the OrderJBean row at that position.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.bean.OrderJBean;

/**
 * The credit-mall redemptions: goods, the credits paid and when.
 */
public class DhjlAdapter extends ArrayAdapter<OrderJBean.DataBean> {

    public DhjlAdapter(List<OrderJBean.DataBean> data, Context context) {
        // Passes resource id 0 because getView inflates its own layout, and the given list becomes
        // the adapter's data.
        super(context, 0, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view is reused as is, so every field below is overwritten to avoid showing a
        // previous row's values.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dhjl_item, viewGroup, false);
        }
        OrderJBean.DataBean item = getItem(i);
        // Glide loads the picture path into the recycled ImageView. Credit gets the suffix 学分, so
        // "30" shows as "30学分".
        Glide.with(getContext()).load(item.getPicpath()).into((ImageView) view.findViewById(R.id.img));
        ((TextView) view.findViewById(R.id.txt_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.txt_credit)).setText(item.getCredit() + "学分");
        ((TextView) view.findViewById(R.id.txt_time)).setText("兑换时间：" + item.getCreatetime());
        return view;
    }
}
