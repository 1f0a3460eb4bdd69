/*
 * Lists course records, each row showing class hours, a teacher name and a circular teacher photo,
 * plus a button that opens WebViewActivity on the course's web page. getView recycles xxkcjl_item
 * rows through a ViewHolder in the view tag and binds the texts, the image and the button listener
 * again for the current position on each call. Glide decodes the photo as a center-cropped bitmap,
 * and the bitmap is wrapped in a circular RoundedBitmapDrawable before it is shown.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.WebViewActivity;
import ttlq.juta.net.netjutattlqstudent.bean.XxkcjlBean;
import ttlq.juta.net.netjutattlqstudent.utils.DateUtil;

public class XxkcjlAdapter extends BaseAdapter {
    private List<XxkcjlBean.DataBean> data;
    private Context context;

    public XxkcjlAdapter(List<XxkcjlBean.DataBean> data, Context context) {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;//创建一个Viewholder的引用
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.xxkcjl_item, null, false);
            viewHolder = new ViewHolder();

            viewHolder.linear = view.findViewById(R.id.linear);
            viewHolder.imageView = view.findViewById(R.id.girdviewpickupmachine_img);
            viewHolder.textView1 = view.findViewById(R.id.txt1);
            viewHolder.textView2 = view.findViewById(R.id.txt2);
            viewHolder.textView3 = view.findViewById(R.id.txt3);

            viewHolder.but = view.findViewById(R.id.but);

            view.setTag(viewHolder);//通过setTag将数据加入到缓存中,保存上面设置的viewholder
        } else {//非首次载入，从convertView中拿去VIewHolder中的数据
            viewHolder = (ViewHolder) view.getTag();//从缓存中将该数据取出
        }


        try {
            // When classhours is null, the row shows the value of DateUtil.getNowTime() instead,
            // so this text is set on every bind that reaches this point.
            if (data.get(i).getClasshours() != null) {
                viewHolder.textView1.setText(data.get(i).getClasshours());
            } else {
                viewHolder.textView1.setText(DateUtil.getNowTime());
            }

            viewHolder.textView2.setText(data.get(i).getTeachname());

            // The image view is copied into a final local because the anonymous target below has
            // to capture it.
            final ImageView teachImg = viewHolder.imageView;
            Glide.with(context).load(data.get(i).getTeachpic()).asBitmap().centerCrop().into(new BitmapImageViewTarget(teachImg) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    teachImg.setImageDrawable(circularBitmapDrawable);
                }
            });
        } catch (Exception e) {
            // If any step above throws, the photo is cleared, so a recycled row does not keep the
            // previous record's picture.
            viewHolder.imageView.setImageDrawable(null);
        }


        // The button listener is attached outside the try block, so it is set even when binding
        // the texts or the photo fails.
        viewHolder.but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // The address is the H5 URL with the course id appended as a query parameter: for
                // URL u and id 7 it becomes u?courseid=7. A null URL sends an empty address
                // instead.
                if (data.get(i).getH5URL() != null) {
                    intent.putExtra("address", data.get(i).getH5URL() + "?courseid=" + data.get(i).getId());
                } else {
                    intent.putExtra("address", "");
                }
                context.startActivity(intent);
            }
        });
        return view;
    }


    private class ViewHolder {
        LinearLayout linear;
        ImageView imageView;
        TextView textView1;
        TextView textView2, textView3;
        Button but;
    }
}
