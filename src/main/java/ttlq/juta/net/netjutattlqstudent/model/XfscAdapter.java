/*
 * Renders a grid of redeemable items, each with a picture, name, credit cost and remaining count.
 * Tapping either the whole cell or its txt_dh view opens DhxxActivity for that item. getView
 * recycles xfsc_item cells through a ViewHolder in the view tag. On every call it binds the image,
 * the texts and both click listeners again for the current position.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import ttlq.juta.net.netjutattlqstudent.DhxxActivity;
import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.bean.GetXfscListBean;

public class XfscAdapter extends BaseAdapter {
    private List<GetXfscListBean.DataBean> data;
    private Context context;

    public XfscAdapter(List<GetXfscListBean.DataBean> data, Context context) {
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;//创建一个Viewholder的引用
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.xfsc_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.gridview_linear = view.findViewById(R.id.gridviewpickupmachine_linear);
            viewHolder.imageView = view.findViewById(R.id.girdviewpickupmachine_img);
            viewHolder.txt_name = view.findViewById(R.id.gridviewpickup_text1);
            viewHolder.txt_credit = view.findViewById(R.id.gridviewpickup_text12);
            viewHolder.txt_remain = view.findViewById(R.id.gridviewpickup_text13);
            viewHolder.txt_dh = view.findViewById(R.id.txt_dh);
            view.setTag(viewHolder);//通过setTag将数据加入到缓存中,保存上面设置的viewholder
        } else {//非首次载入，从convertView中拿去VIewHolder中的数据
            viewHolder = (ViewHolder) view.getTag();//从缓存中将该数据取出
        }

        // The picture is loaded before the try block, so the image is requested even if text
        // binding fails.
        Glide.with(context).load(data.get(position).getPicpath()).into(viewHolder.imageView);
        try {
            viewHolder.txt_name.setText(data.get(position).getName());
            // Credit and remain are placed inside fixed Chinese text around each number: for
            // credit 20 and remain 3 the cells read 20学分 and 剩余3份.
            viewHolder.txt_credit.setText(data.get(position).getCredit() + "学分");
            viewHolder.txt_remain.setText("剩余" + data.get(position).getRemain() + "份");

            // This listener sits inside the try, so it is attached only when the three texts bind
            // without an exception. The cell listener below is attached in either case.
            viewHolder.txt_dh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DhxxActivity.class);
                    intent.putExtra("id", data.get(position).getId());
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {

        }

        viewHolder.gridview_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DhxxActivity.class);
                // Concatenating with an empty string turns the id into a String before it is put
                // in the extra.
                intent.putExtra("id", "" + data.get(position).getId());
                context.startActivity(intent);
            }
        });

        return view;
    }


    private class ViewHolder {
        LinearLayout gridview_linear;
        ImageView imageView;
        TextView txt_name,txt_remain,txt_dh;
        TextView txt_credit;
    }
}
