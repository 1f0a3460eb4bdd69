/*
 * Binds a list of KclbBean.DataBean rows to lq_item1 rows that show a start-end time. For each row
 * whose orderflag is not "1", it wires both img2 and txt3 to a delete request. That request is a
 * DeleteKcParam holding the row id, the stored user_id and mobiletype "1"; its toString is encoded
 * by Base64Tool and placed after the deleteKc service path, followed by what SystemDatas.data
 * builds from the user id, the token and the current millis. A Retrofit callback handles the
 * answer: it shows a toast, may go through Tools.LoginOutActivity, and disables the row's controls
 * only if the views still show that row. The list is held by reference, so changes to it appear
 * only after the adapter is notified.
 */
package ttlq.juta.net.netjutattlqstudent.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.bean.DeleteKcParam;
import ttlq.juta.net.netjutattlqstudent.bean.FbkcBean;
import ttlq.juta.net.netjutattlqstudent.bean.FirstEvent;
import ttlq.juta.net.netjutattlqstudent.bean.KclbBean;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

public class LqAdapter1 extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; getCount, getItem and every click read it live, so a click
     * acts on whatever sits at its position at click time.
     */
    private List<KclbBean.DataBean> data;
    /**
     * Opened once from the "JuTa" file; user_id and user_token are read from it on each click, so
     * a later login is picked up without rebuilding the adapter.
     */
    private SharedPreferences sp;

    public LqAdapter1(List<KclbBean.DataBean> data, Context context) {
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
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a freshly inflated view looks up its children; recycled views reuse the holder
        // stored in their tag, so every view state set below must be set again for each position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lq_item1, null, false);
            holder = new ViewHolder();
            holder.img1 = convertView.findViewById(R.id.img1);
            holder.img2 = convertView.findViewById(R.id.img2);
            holder.textView1 = convertView.findViewById(R.id.txt1);
            holder.textView2 = convertView.findViewById(R.id.txt2);
            holder.textView3 = convertView.findViewById(R.id.txt3);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, start 08:00 and end 09:00 give "08:00-09:00"; a null part is printed as
        // "null", because string concatenation does not throw.
        holder.textView1.setText((data.get(position).getStarttime() + "-" + data
                .get(position).getEndtime()));
        //预约
        if (data.get(position).getOrderflag().equals("1")) {
            // A booked row (orderflag "1") shows the booked icon and text and drops both delete
            // listeners, so tapping them does nothing; a null orderflag would throw on the equals
            // call above.
            holder.img1.setImageResource(R.drawable.icon_yuyue_s);
            holder.textView2.setText("已预约");
            holder.textView2.setTextColor(context.getColor(R.color.colorOrange3));
            holder.img2.setOnClickListener(null);
            holder.textView3.setOnClickListener(null);
        } else {
            // A recycled row drops a booked row's look and a deleted row's disabled controls.
            holder.img1.setImageDrawable(null);
            holder.textView2.setText("");
            holder.img2.setEnabled(true);
            holder.textView3.setEnabled(true);
            // The position in img2's tag tells the async callback whether these views still show
            // this row; only then does it disable these two controls.
            holder.img2.setTag(position);
            // These final copies let the anonymous callbacks reach this row's views after getView
            // has returned.
            final ImageView img = holder.img2;
            final TextView txt3 = holder.textView3;
            //删除
            holder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is built at click time: mobiletype "1", the row id as courseid
                    // and the stored user_id as tid, which is null if no user_id was saved.
                    DeleteKcParam param = new DeleteKcParam();
                    param.setMobiletype("1");
                    param.setCourseid(data.get(position).getId());
                    param.setTid(sp.getString("user_id", null));
                    // The encoded param is concatenated straight into the URL between the deleteKc
                    // path and the SystemDatas.data suffix; the suffix's last argument is the
                    // click time in milliseconds as a decimal string.
                    String encoded = Base64Tool.encodedStr(param.toString());
                    HelloWordModel.getInstance(context).deleteKc(
                            SystemDatas.GetService_URL("deleteKc") + encoded + SystemDatas.data(sp
                                            .getString("user_id", null), sp.getString
                                            ("user_token", null),
                                    System.currentTimeMillis() + "")).
                            enqueue(new Callback<FbkcBean>() {
                                @Override
                                public void onResponse(Call<FbkcBean> call,
                                                       Response<FbkcBean> response) {
                                    // A null body or a null msg throws inside this try and is
                                    // caught, as is any other exception, so the user sees nothing.
                                    try {
                                        if (response.body().getMsg().equals("成功")) {
                                            // Only the img2 path posts the refresh event, so
                                            // subscribers can reload the list; the txt3 path below
                                            // does not.
                                            EventBus.getDefault().post(new FirstEvent("refresh"));
                                            ToastUtil.show(context, "删除成功");
                                            // Worked case: row 3 is deleted, but while the call is
                                            // in flight the view is rebound to row 7, whose bind
                                            // sets the tag to 7; Integer 7 does not equal 3, so
                                            // the method returns and row 7's controls stay active.
                                            if (!img.getTag().equals(position)) return;
                                            img.setEnabled(false);
                                            img.setClickable(false);
                                            txt3.setEnabled(false);
                                            txt3.setClickable(false);
                                        } else if (response.body().getRet().equals("10003")) {
                                            // A ret of 10003 goes through Tools.LoginOutActivity;
                                            // any other non-success ret shows nothing.
                                            Tools.LoginOutActivity(context);
                                        }//登录过期
                                    } catch (Exception e) {

                                    }
                                }

                                // Network failures are ignored: there is no toast and no change of
                                // state.
                                @Override
                                public void onFailure(Call<FbkcBean> call, Throwable t) {

                                }
                            });
                }
            });
            // This sends the same delete request and handles the answer in the same way as img2,
            // except that no refresh event is posted on success.
            holder.textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteKcParam param = new DeleteKcParam();
                    param.setMobiletype("1");
                    param.setCourseid(data.get(position).getId());
                    param.setTid(sp.getString("user_id", null));
                    String encoded = Base64Tool.encodedStr(param.toString());
                    HelloWordModel.getInstance(context).deleteKc(
                            SystemDatas.GetService_URL("deleteKc") + encoded + SystemDatas.data(sp.getString
                                            ("user_id", null), sp.getString("user_token",
                                            null),
                                    System.currentTimeMillis() + "")).
                            enqueue(new Callback<FbkcBean>() {
                                @Override
                                public void onResponse(Call<FbkcBean> call,
                                                       Response<FbkcBean> response) {
                                    try {
                                        if (response.body().getMsg().equals("成功")) {
                                            ToastUtil.show(context, "删除成功");
                                            // This is the same check as on the img2 path: it
                                            // compares the view's current tag with the position
                                            // this callback captured.
                                            if (!img.getTag().equals(position)) return;
                                            img.setEnabled(false);
                                            img.setClickable(false);
                                            txt3.setEnabled(false);
                                            txt3.setClickable(false);
                                        } else if (response.body().getRet().equals("10003")) {
                                            Tools.LoginOutActivity(context);
                                        }//登录过期
                                    } catch (Exception e) {

                                    }

                                }

                                @Override
                                public void onFailure(Call<FbkcBean> call, Throwable t) {

                                }
                            });
                }
            });


        }
        return convertView;
    }

    /**
     * Caches the five child views that are looked up once for each inflated row.
     */
    private class ViewHolder {
        ImageView img1;
        ImageView img2;
        TextView textView1;
        TextView textView2;
        TextView textView3;
    }
}
