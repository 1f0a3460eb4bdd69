/*
 * Shows PublicClassBean items in the same publicclass_item cell layout as the other public class
 * grid. Each cell gets an image loaded from the item's URL and the item's name text, and a tap
 * opens PublicClassActivity2 with the item's id. Rows are recycled through a ViewHolder stored in
 * the view tag. Each bind sets the image, the texts and the click listener again for the current
 * position, so a reused cell never keeps its earlier item.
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

import ttlq.juta.net.netjutattlqstudent.PublicClassActivity2;
import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.bean.PublicClassBean;

public class PublicClassAdapter2 extends BaseAdapter {
    private List<PublicClassBean> data;
    private Context context;

    public PublicClassAdapter2(List<PublicClassBean> data, Context context) {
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
            view = LayoutInflater.from(context).inflate(R.layout.publicclass_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.gridview_linear = view.findViewById(R.id.gridviewpickupmachine_linear);
            viewHolder.imageView = view.findViewById(R.id.girdviewpickupmachine_img);
            viewHolder.textView1 = view.findViewById(R.id.gridviewpickup_text1);
            viewHolder.textView12 = view.findViewById(R.id.gridviewpickup_text12);
            view.setTag(viewHolder);//通过setTag将数据加入到缓存中,保存上面设置的viewholder
        } else {//非首次载入，从convertView中拿去VIewHolder中的数据
            viewHolder = (ViewHolder) view.getTag();//从缓存中将该数据取出
        }

        // Glide is pointed at the recycled image view again on each bind, so the request follows
        // the item now at this position. This happens outside the try block, so the image is
        // requested even if setting the texts fails.
        Glide.with(context).load(data.get(position).getUrl()).into(viewHolder.imageView);

        // A failure while setting either text is caught, so the click listener below is still
        // attached.
        try {
            viewHolder.textView1.setText(data.get(position).getName1());
            viewHolder.textView12.setText(data.get(position).getName1());
        } catch (Exception e) {

        }

        viewHolder.gridview_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PublicClassActivity2.class);
                // Concatenating with an empty string turns the id into a String extra, whatever
                // numeric type getId returns.
                intent.putExtra("id", "" + data.get(position).getId());
                context.startActivity(intent);
            }
        });
        return view;
    }


    private class ViewHolder {
        LinearLayout gridview_linear;
        ImageView imageView;
        TextView textView1;
        TextView textView12;
    }
}
