/*
 * Binds KclbBean.DataBean rows to lq_item2 rows that show a student picture loaded by Glide, the
 * date with a time range, and the student name. The first button opens SkypActivity with type
 * "delete" and the row's order id, time, name and picture paths. The second button sends an
 * EnterClassParam holding the row id to the isEnterClass service. On ret "00000" it opens
 * MgrActivity with a mix of row fields and fields from the first element of the response data. The
 * "JuTa" preferences supply user_id and user_token for the request suffix.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.MgrActivity;
import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.SkypActivity;
import ttlq.juta.net.netjutattlqstudent.bean.EnterClassBean;
import ttlq.juta.net.netjutattlqstudent.bean.EnterClassParam;
import ttlq.juta.net.netjutattlqstudent.bean.KclbBean;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

public class LqAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read again inside each click and each response, so the values used are
     * whatever sits at the position at that moment.
     */
    private List<KclbBean.DataBean> data;
    private SharedPreferences sp;

    public LqAdapter2(List<KclbBean.DataBean> data, Context context) {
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
        // Child views are found only when a row is inflated; recycled rows reuse the tagged
        // holder, so every view state below is set again for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lq_item2, null, false);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.girdviewpickupmachine_img);
            holder.textView1 = convertView.findViewById(R.id.txt1);
            holder.txt_name = convertView.findViewById(R.id.txt_name);
            holder.but = convertView.findViewById(R.id.but);
            holder.but2 = convertView.findViewById(R.id.but2);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Without a picture, the Glide load is cleared, so a recycled row neither keeps nor later
        // receives the previous row's picture.
        if (data.get(position).getStupic() != null) {

            Glide.with(context).load(data.get(position).getStupic().toString()).into(holder
                    .imageView);
        } else {
            Glide.clear(holder.imageView);
        }

        // Text is the date, a space, the start, "-" and the end, for example "Mon 08:00-09:00";
        // any exception in this block is caught and leaves the recycled row's old text in place.
        try {
            holder.textView1.setText(data.get(position).getDate() + " " + data.get(position)
                    .getStarttime() + "-" + data.get(position).getEndtime());
            // A null student name is shown as empty text rather than left over from a recycled
            // row.
            if (data.get(position).getStudentname() != null) {
                holder.txt_name.setText(data.get(position).getStudentname().toString());
            } else {
                holder.txt_name.setText("");
            }
        } catch (Exception e) {

        }


        // Listeners are replaced on every bind, so a recycled button always acts on the position
        // captured here.
        holder.but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, SkypActivity.class);
                it.putExtra("type", "delete");
                // getOrderid is called without a null check, so a row with no order id throws when
                // the button is tapped.
                it.putExtra("id", data.get(position).getOrderid().toString());
                it.putExtra("time", data.get(position).getDate() + " " + data.get(position)
                        .getStarttime() + "-" + data.get(position).getEndtime());
                if (data.get(position).getStudentname() != null) {
                    it.putExtra("name", data.get(position).getStudentname().toString());
                } else {
                    it.putExtra("name", "");
                }
                if (data.get(position).getStupic() != null) {
                    it.putExtra("stuPath", data.get(position).getStupic().toString());
                } else {
                    it.putExtra("stuPath", "");
                }
                // teacPic is passed as the raw value with no null fallback, unlike name and
                // stuPath, which fall back to empty strings.
                it.putExtra("teacPic", data.get(position).getTeachpic());
                context.startActivity(it);
            }
        });
        holder.but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The param carries only mobiletype "1" and the row id as cid; the user id, the
                // token and the current time in milliseconds go into the SystemDatas.data suffix.
                EnterClassParam param = new EnterClassParam();
                param.setMobiletype("1");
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
                                // A missing body, as Retrofit gives for an HTTP error status,
                                // shows the failure toast and returns before any field is read.
                                if (response.body() == null) { ToastUtil.show(context, "失败"); return; }
                                // Only ret "00000" opens MgrActivity; "10003" goes through
                                // Tools.LoginOutActivity, and any other code shows nothing.
                                if (response.body().getRet().equals("00000")) {

                                    Intent intent = new Intent(context, MgrActivity.class);
                                    // stuid, id, time and name come from the adapter row, read
                                    // when the response arrives; stuPath, meetId and orderId come
                                    // from the response.
                                    intent.putExtra("stuid", data.get(position).getStudentid()
                                            .toString());
                                    intent.putExtra("id", data.get(position).getId());
                                    intent.putExtra("time", data.get(position).getDate() + " "
                                            + data.get(position).getStarttime() + "-" +
                                            data.get(position).getEndtime());
                                    if (data.get(position).getStudentname() != null) {
                                        intent.putExtra("name", data.get(position)
                                                .getStudentname().toString());
                                    } else {
                                        intent.putExtra("name", "");
                                    }
                                    // This assumes the response data has at least one element; an
                                    // empty or null list throws here, outside any try.
                                    if (response.body().getData().get(0).getStupic()
                                            != null) {
                                        intent.putExtra("stuPath", response.body().getData().get
                                                (0).getStupic().toString());
                                    } else {
                                        intent.putExtra("stuPath", "");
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
     * Caches the child views that are found when a row is inflated.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView textView1, txt_name;
        Button but, but2;
    }
}
