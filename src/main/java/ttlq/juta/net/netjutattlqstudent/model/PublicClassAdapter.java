/*
 * Fills a grid of public class entries from course records, showing a cover image, a title and a
 * free or paid label in each cell, and opens PublicClassActivity2 when a cell is tapped. getView
 * reuses recycled publicclass_item views through a ViewHolder kept in the view tag, loads the
 * cover with Glide, and attaches a new click listener on every bind. The extras sent to the next
 * screen are videoLink, id and isNeedBuy, and isNeedBuy comes from the same paytype test that sets
 * the label.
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

import ttlq.juta.net.netjutattlqstudent.PublicClassActivity2;
import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.bean.GkkBean;
import ttlq.juta.net.netjutattlqstudent.utils.GlideRoundTransform;

public class PublicClassAdapter extends BaseAdapter {
    private List<GkkBean.DataBean> data;
    private Context context;

    public PublicClassAdapter(List<GkkBean.DataBean> data, Context context) {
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
        PublicClassAdapter.ViewHolder viewHolder = null;//创建一个Viewholder的引用
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.publicclass_item, null, false);
            viewHolder = new PublicClassAdapter.ViewHolder();
            viewHolder.gridview_linear = view.findViewById(R.id.gridviewpickupmachine_linear);
            viewHolder.imageView = view.findViewById(R.id.girdviewpickupmachine_img);
            viewHolder.textView1 = view.findViewById(R.id.gridviewpickup_text1);
            viewHolder.textView12 = view.findViewById(R.id.gridviewpickup_text12);
            view.setTag(viewHolder);//通过setTag将数据加入到缓存中,保存上面设置的viewholder
        } else {//非首次载入，从convertView中拿去VIewHolder中的数据
            viewHolder = (PublicClassAdapter.ViewHolder) view.getTag();//从缓存中将该数据取出
        }

        // The picture field can hold several addresses separated by semicolons, and only the first
        // is loaded; for "a.jpg;b.jpg" the split gives two parts and a.jpg is shown. The image is
        // center-cropped first and then passed through GlideRoundTransform with 5 here and with 4
        // in the single-address branch.
        if (data.get(position).getPicture().contains(";")){
            String[] pics = data.get(position).getPicture().split(";");
            Glide.with(context).load(pics[0])
                    .transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context,5)})
                    .into(viewHolder.imageView);
        }else {
            Glide.with(context).load(data.get(position).getPicture())
                    .transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context,4)})
                    .into(viewHolder.imageView);
        }



        viewHolder.textView1.setText(data.get(position).getTitle());

        // Paytype 0 means free, and any other value, not only 1, is shown as paid.
        if (data.get(position).getPaytype() == 0){
            viewHolder.textView12.setText("免费");
        }else {
            viewHolder.textView12.setText("付费");
        }


        // The listener is replaced on every bind, and the click reads the final position captured
        // here, so a recycled cell opens the record it is currently showing.
        viewHolder.gridview_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PublicClassActivity2.class);
                // A null video link is sent as an empty string, so the videoLink extra is always a
                // String.
                if (data.get(position).getVideolink() != null){
                    intent.putExtra("videoLink", data.get(position).getVideolink());
                }else {
                    intent.putExtra("videoLink", "");
                }
                intent.putExtra("id", data.get(position).getId());
                // isNeedBuy is a text flag: "no" for paytype 0 and "yes" otherwise, which matches
                // the label set above.
                if (data.get(position).getPaytype() == 0){
                    intent.putExtra("isNeedBuy", "no");
                }else {
                    intent.putExtra("isNeedBuy", "yes");
                }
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
