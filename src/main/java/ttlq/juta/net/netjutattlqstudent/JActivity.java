/*
 * Lists the user's coupons and returns the one tapped to the calling activity. onCreate finds the
 * views and sends one message to the handler, which posts a Base64-encoded GetCJParam to the
 * "getYhj" service URL. A "成功" reply with at least one coupon binds Jadapter. A row tap sets
 * RESULT_OK with the coupon's id, amount and name and finishes. The caller receives that result
 * only if it started this screen for a result.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.GetCJParam;
import ttlq.juta.net.netjutattlqstudent.bean.YhjBean;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

public class JActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ptgroup_back_linear;
    private ListView lv_j;
    private SharedPreferences sp;

    private Jadapter jadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_j);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        initViews();

        // The handler is a field initializer, so it already exists when onCreate sends this
        // message; the 291 value is never read.
        handler.sendEmptyMessage(291);
    }

    private void initViews() {
        lv_j = findViewById(R.id.lv_j);
        ptgroup_back_linear = findViewById(R.id.ptgroup_back_linear);
        ptgroup_back_linear.setOnClickListener(this);
    }

    /**
     * Any message triggers a fresh fetch of the coupon list.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            GetCJParam cjParam = new GetCJParam();
            cjParam.setMobiletype("1");
            // sid is the stored user_id, or null if none was saved.
            cjParam.setSid(sp.getString("user_id", null));
            String s = Base64Tool.encodedStr(cjParam.toString());
            HelloWordModel.getInstance(JActivity.this).getYhj(SystemDatas.GetService_URL("getYhj") + s + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<YhjBean>() {
                @Override
                public void onResponse(Call<YhjBean> call, Response<YhjBean> response) {
                    // A null body, which Retrofit gives for unsuccessful HTTP responses, is routed
                    // to onFailure with a null Throwable, which only shows the failure toast.
                    if (response.body() == null) { onFailure(call, null); return; }
                    // The constant-first equals checks let a null msg or ret fall through without
                    // a NullPointerException.
                    if ("成功".equals(response.body().getMsg())) {
                        // A successful reply with no coupons leaves lv_j with no adapter, so the
                        // list stays blank.
                        if (response.body().getData() != null && response.body().getData().size() >= 1) {
                            jadapter = new Jadapter(response.body().getData(), JActivity.this);
                            lv_j.setAdapter(jadapter);
                            jadapter.notifyDataSetChanged();
                        }
                    } else {
                        // Error codes other than "10003" give no feedback.
                        if ("10003".equals(response.body().getRet())) {
                            Tools.LoginOutActivity(JActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<YhjBean> call, Throwable t) {
                    ToastUtil.show(JActivity.this, "失败");
                }
            });
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ptgroup_back_linear:
                finish();
                break;
        }
    }

    public class Jadapter extends BaseAdapter {
        private List<YhjBean.DataBean> data;
        private Context context;

        public Jadapter(List<YhjBean.DataBean> data, Context context) {
            this.data = data;
            this.context = context;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.j_item, null, false);
                holder = new ViewHolder();
                holder.gridview_linear = convertView.findViewById(R.id.gridviewpickupmachine_linear);
                holder.txt1 = convertView.findViewById(R.id.txt1);
                holder.txt2 = convertView.findViewById(R.id.txt2);
                holder.txt3 = convertView.findViewById(R.id.txt3);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Appending "" passes a String whatever getMoney returns, so setText never picks its
            // int overload, which would treat the number as a resource id.
            holder.txt1.setText(data.get(position).getMoney() + "");
            holder.txt2.setText(data.get(position).getCouponname());

            // Each time is split on spaces and only the part before the first space is kept; for
            // example "A B" yields "A". A string without a space is kept whole, and a null time
            // throws here uncaught.
            String[] updateParts = data.get(position).getUpdatetime().split(" ");
            String[] validParts = data.get(position).getValitime().split(" ");
            // Shows the range from updatetime to valitime.
            holder.txt3.setText("有效期：" + updateParts[0] + "至" + validParts[0]);

            // The listener is set on every bind so a recycled row returns the coupon at its
            // current position.
            holder.gridview_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The Intent has no target; it only carries the extras back to the caller, all
                    // converted to Strings.
                    Intent intent = new Intent();
                    intent.putExtra("yhj_id", data.get(position).getId() + "");
                    intent.putExtra("yhj_jine", data.get(position).getMoney() + "");
                    intent.putExtra("yhj_name", data.get(position).getCouponname() + "");
                    // The result must be set before finish for the caller to receive it.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            return convertView;
        }

        private class ViewHolder {
            LinearLayout gridview_linear;
            TextView txt1, txt2, txt3;
        }
    }
}
