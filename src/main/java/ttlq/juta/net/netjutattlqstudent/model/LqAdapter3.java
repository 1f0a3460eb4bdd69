/*
 * Binds StuKclbBean.DataBean rows to the same lq_item2 layout and draws the student picture as a
 * circle. The first button opens SkypActivity with type "delete", but only while the row's
 * classflag is "0" or "1"; otherwise a toast says the course has ended. The second button sends an
 * EnterClassParam holding the row id to the isEnterClass service. On ret "00000" it opens
 * MgrActivity with extras taken partly from the row and partly from the first element of the
 * response data. Other codes either go through Tools.LoginOutActivity or show the server's msg.
 * The user id and token are read from the "JuTa" preferences on each click.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.MgrActivity;
import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.SkypActivity;
import ttlq.juta.net.netjutattlqstudent.bean.EnterClassBean;
import ttlq.juta.net.netjutattlqstudent.bean.EnterClassParam;
import ttlq.juta.net.netjutattlqstudent.bean.StuKclbBean;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

public class LqAdapter3 extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; clicks and responses read it at the moment they run, not at bind time.
     */
    private List<StuKclbBean.DataBean> data;
    private SharedPreferences sp;

    public LqAdapter3(List<StuKclbBean.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
        sp = context.getSharedPreferences("JuTa", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only freshly inflated rows look up their children; recycled rows reuse the holder stored
        // in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.
                    lq_item2, null, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id
                    .girdviewpickupmachine_img);
            holder.textView1 = convertView.findViewById(R.id.txt1);
            holder.txt_name = convertView.findViewById(R.id.txt_name);
            holder.but = convertView.findViewById(R.id.but);
            holder.but2 = convertView.findViewById(R.id.but2);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (data.get(position).getStupic() != null) {
            // This final copy lets the custom target set the drawable after the asynchronous load
            // completes.
            final ImageView imageView = holder.imageView;
            // The picture is loaded as a bitmap and center-cropped, then handed to the target
            // below instead of being placed in the view directly.
            Glide.with(context)
                    .load(data.get(position).getStupic().toString())
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget
                            (imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Overriding setResource replaces the target's default of showing the
                            // bitmap as it is; setCircular(true) clips the drawable to a circle.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(),
                                            resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } else {
            // Clears any pending or shown load, so a recycled row does not show the previous row's
            // picture.
            Glide.clear(holder.imageView);
        }

        // A null part of the time concatenates as "null"; an exception in this block is caught and
        // leaves the recycled text unchanged.
        try {
            holder.textView1.setText(data.get(position).getDate() + " " + data.get(position)
                    .getStarttime() + "-" + data.get(position).getEndtime());
            // The list shows getStudentname, while the intents below send getName as the name
            // extra.
            if (data.get(position).getStudentname() != null) {
                holder.txt_name.setText(data.get(position).getStudentname().toString());
            } else {
                holder.txt_name.setText("");
            }
        } catch (Exception e) {

        }


        holder.but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both equals calls run, because | does not short-circuit; classflag "0" or "1"
                // opens SkypActivity, any other value shows the ended toast, and a null classflag
                // throws.
                if (data.get(position).getClassflag().equals("0")
                        | data.get(position).getClassflag().equals("1")) {
                    Intent it = new Intent(context, SkypActivity.class);
                    it.putExtra("type", "delete");
                    // getOrderid is used without a null check, so a row that passes the classflag
                    // check but has no order id throws.
                    it.putExtra("id", data.get(position).getOrderid().toString());
                    it.putExtra("time", data.get(position).getDate() + " " + data.get(position)
                            .getStarttime() + "-" + data.get(position).getEndtime());
                    if (data.get(position).getName() != null) {
                        it.putExtra("name", data.get(position).getName().toString());
                    } else {
                        it.putExtra("name", "");
                    }
                    if (data.get(position).getStupic() != null) {
                        it.putExtra("stuPath", data.get(position).getStupic().toString());
                    } else {
                        it.putExtra("stuPath", "");
                    }
                    // teacPic is passed as the raw value, with no empty-string fallback.
                    it.putExtra("teacPic", data.get(position).getTeachpic());
                    context.startActivity(it);
                } else {
                    ToastUtil.show(context, "课程已结束!");
                }
            }
        });
        holder.but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterClassParam param = new EnterClassParam();
                param.setMobiletype("1");
                // Only mobiletype "1" and the row id as cid go into the param; the identity and
                // the current time travel in the SystemDatas.data suffix.
                param.setCid(data.get(position).getId());
                String encoded = Base64Tool.encodedStr(param.toString());
                HelloWordModel.getInstance(context).enterClass(SystemDatas
                        .GetService_URL
                                ("isEnterClass") + encoded + SystemDatas.data(
                        sp.getString("user_id", null), sp.getString("user_token", null),
                        System.currentTimeMillis() + "")).
                        enqueue(new Callback<EnterClassBean>() {
                            @Override
                            public void onResponse(Call<EnterClassBean> call,
                                                   Response<EnterClassBean> response) {
                                // A null body, as Retrofit gives for an HTTP error status, shows
                                // the failure toast and stops before any field is read.
                                if (response.body() == null) { ToastUtil.show(context, "失败"); return; }
                                if (response.body().getRet().equals("00000")) {
                                    // The intent mixes row fields (stuid, time, name), read when
                                    // the response arrives, with fields from the first response
                                    // element.
                                    Intent intent = new Intent(context, MgrActivity.class);
                                    intent.putExtra("stuid", data.get(position).getStudentid()
                                            .toString());
                                    // The id extra here is the response's order id, whereas
                                    // LqAdapter2 sends the row id under the same key.
                                    intent.putExtra("id", response.body().getData().get(0)
                                            .getOrderid());
                                    intent.putExtra("time", data.get(position).getDate() + " "
                                            + data.get(position).getStarttime() + "-" +
                                            data.get(position).getEndtime());
                                    if (data.get(position).getName() != null) {
                                        intent.putExtra("name", data.get(position)
                                                .getName().toString());
                                    } else {
                                        intent.putExtra("name", "");
                                    }
                                    // This assumes the response data has at least one element; an
                                    // empty or null list throws outside any try.
                                    if (response.body().getData().get(0).getStupic()
                                            != null) {
                                        intent.putExtra("stuPath", response.body().getData()
                                                .get(0).getStupic().toString());
                                    } else {
                                        intent.putExtra("stuPath", "");
                                    }
                                    if (response.body().getData().get(0).getTeachpic()
                                            != null) {
                                        // Among these adapters, only this one sends techPath; like
                                        // stuPath, meetId and orderId, a null value becomes an
                                        // empty string.
                                        intent.putExtra("techPath", response.body()
                                                .getData().get(0).getTeachpic().toString());
                                    } else {
                                        intent.putExtra("techPath", "");
                                    }
                                    if (response.body().getData().get(0).getMeetid() != null) {
                                        intent.putExtra("meetId", response.body().getData()
                                                .get(0).getMeetid().toString());
                                    } else {
                                        intent.putExtra("meetId", "");
                                    }
                                    if (response.body().getData().get(0).getOrderid() != null) {
                                        intent.putExtra("orderId", response.body().getData()
                                                .get(0).getOrderid().toString());
                                    } else {
                                        intent.putExtra("orderId", "");
                                    }
                                    context.startActivity(intent);
                                } else if (response.body().getRet().equals("10003")) {
                                    Tools.LoginOutActivity(context);
                                }//登录过期
                                else {
                                    // Any other ret shows the server's msg as a toast, where
                                    // LqAdapter2 shows nothing.
                                    ToastUtil.show(context, response.body().getMsg());
                                }
                            }

                            // Network failures give no feedback and change nothing.
                            @Override
                            public void onFailure(Call<EnterClassBean> call, Throwable t) {

                            }
                        });
            }
        });
        return convertView;
    }

    /**
     * Holds the child views that are found when a row is inflated.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView textView1, txt_name;
        Button but, but2;
    }
}
