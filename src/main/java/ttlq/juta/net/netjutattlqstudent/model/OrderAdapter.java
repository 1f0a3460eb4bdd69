/*
 * Binds a list of student order records to list rows, one order_item row per record. getView
 * inflates a row only when no recycled view is passed in, keeps its eight text views in a
 * ViewHolder stored as the view's tag, and then fills every text from the record at that position.
 * getCount, getItem and getItemId all read the same list held in data.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.bean.StuOrderBean;

public class OrderAdapter extends BaseAdapter {
    /**
     * The caller's list is stored as passed, not copied, and every position index is looked up in
     * it directly.
     */
    private List<StuOrderBean.DataBean> data;
    private Context context;

    public OrderAdapter(List<StuOrderBean.DataBean> data, Context context) {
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
        // The row id is just the position, so a record's id changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a new row is inflated and its views
        // are looked up once; otherwise the holder saved with setTag is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.order_item, null, false);
            holder = new ViewHolder();

            holder.txt_name = view.findViewById(R.id.txt_name);
            holder.txt_pay = view.findViewById(R.id.txt_pay);
            holder.txt_ddbh = view.findViewById(R.id.txt_ddbh);
            holder.txt_gmsj = view.findViewById(R.id.txt_gmsj);
            holder.txt_ddzt = view.findViewById(R.id.txt_ddzt);
            holder.txt_yj = view.findViewById(R.id.txt_yj);
            holder.txt_yhj = view.findViewById(R.id.txt_yhj);
            holder.txt_sf = view.findViewById(R.id.txt_sf);

            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Payflag and orderflag each treat only the value 1 as the positive state, and 0 or any
        // other value gets the other label. If a getter or setText throws, binding stops at that
        // point and the later views keep their earlier text.
        try {
            holder.txt_name.setText(data.get(i).getCoursename());
            if (data.get(i).getPayflag() == 1){
                holder.txt_pay.setText("已付款");
            }else {
                holder.txt_pay.setText("未付款");
            }
            holder.txt_ddbh.setText("订单编号："+data.get(i).getOrdernum());
            holder.txt_gmsj.setText("购买时间："+data.get(i).getBuytime());
            if (data.get(i).getOrderflag() == 1){
                holder.txt_ddzt.setText("订单状态：已完成");
            }else {
                holder.txt_ddzt.setText("订单状态：未完成");
            }
            // The three prices are concatenated exactly as the getters return them, and the
            // discount line carries a leading minus sign.
            holder.txt_yj.setText("￥ "+data.get(i).getOriprice());
            holder.txt_yhj.setText("- ￥ "+data.get(i).getPrefprice());
            holder.txt_sf.setText("￥ "+data.get(i).getPaidprice());
        } catch (Exception e) {

        }

        return view;
    }

    private class ViewHolder {
        TextView txt_name,txt_pay,txt_ddbh,txt_gmsj,txt_ddzt,txt_yj,txt_yhj,txt_sf;
    }
}
