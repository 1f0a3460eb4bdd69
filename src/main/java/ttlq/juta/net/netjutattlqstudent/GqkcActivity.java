/*
 * Shows the course packages of one type, named by the launching Intent, and lets the user pick an
 * offer to buy. onCreate reads the "typeid" and "name" extras, finds the views and sends one
 * message to the handler. The handler builds a GetKctcParam, Base64-encodes its toString and
 * appends it, with a session suffix from SystemDatas.data, to the "getKctc" service URL before
 * enqueueing the Retrofit call. A non-empty result feeds KctcAdapter, whose rows each hold a
 * nested ListView driven by Kctc2Adapter. Each offer's button opens QrddActivity with that offer's
 * details.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.GetKctcParam;
import ttlq.juta.net.netjutattlqstudent.bean.KctcBean;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.CheckPhoneNumberUtils;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * Silences the lint warning about the anonymous Handler below, which holds an implicit reference
 * to this activity.
 */
@SuppressLint("HandlerLeak")
public class GqkcActivity extends BaseActivity implements View.OnClickListener {
    /**
     * linear is the empty-state layout; its visibility is always set opposite to lv's.
     */
    private LinearLayout ptgroup_back_linear, linear;
    private TextView txt_name;
    private ListView lv;
    /**
     * Package type from the "typeid" extra, sent as the request's type; null if the extra is
     * absent.
     */
    private String id;
    private SharedPreferences sp;
    private KctcAdapter kctcAdapter;

    /**
     * Every message triggers a fetch whatever its what value, so the 291 sent from onCreate is
     * never read.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            GetKctcParam getKctcParam = new GetKctcParam();
            getKctcParam.setMobiletype("1");
            getKctcParam.setType(id);
            // The sid is the stored user_id, or null if none was saved.
            getKctcParam.setSid(sp.getString("user_id", null));
            // Parameters travel as a Base64 string of the param object's toString, placed directly
            // after the service path.
            String s = Base64Tool.encodedStr(getKctcParam.toString());
            // The URL suffix is built from user id, token and the current time in milliseconds as
            // a string; enqueue runs the call asynchronously.
            HelloWordModel.getInstance(GqkcActivity.this).getKctc(SystemDatas.GetService_URL("getKctc") + s + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<KctcBean>() {
                @Override
                public void onResponse(Call<KctcBean> call, Response<KctcBean> response) {
                    // Any exception in here, including one from a response with no body, is caught
                    // and shown as a failure toast; the screen keeps its previous state.
                    try {
                        // A fresh adapter replaces any earlier one on every response with at least
                        // one package.
                        if (response.body().getData() != null && response.body().getData().size() >= 1) {
                            kctcAdapter = new KctcAdapter(response.body().getData(), GqkcActivity.this);
                            lv.setAdapter(kctcAdapter);
                            linear.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        } else {
                            // ret "20000" with no data shows the empty state; a code other than
                            // "20000" or "10003" leaves both views unchanged.
                            if (response.body().getRet().equals("20000")) {
                                linear.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            } else {
                                if (response.body().getRet().equals("10003")) {
                                    // ret "10003" hands off to Tools.LoginOutActivity.
                                    Tools.LoginOutActivity(GqkcActivity.this);
                                }
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.show(GqkcActivity.this, "失败");
                    }
                }

                // Network failures are ignored, so the screen keeps whatever it showed before.
                @Override
                public void onFailure(Call<KctcBean> call, Throwable t) {

                }
            });

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gqkc);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);

        id = getIntent().getStringExtra("typeid");

        linear = findViewById(R.id.linear);
        txt_name = findViewById(R.id.txt_name);

        lv = findViewById(R.id.lv);
        ptgroup_back_linear = findViewById(R.id.ptgroup_back_linear);
        ptgroup_back_linear.setOnClickListener(this);

        // Concatenation turns a missing "name" extra into "null套餐".
        txt_name.setText(getIntent().getStringExtra("name") + "套餐");


        // Starts the single load; views and sp must already be set, because the handler's callback
        // uses them.
        handler.sendEmptyMessage(291);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ptgroup_back_linear) {
            finish();
        }

    }


    /**
     * 课程套餐Adapter
     */
    public class KctcAdapter extends BaseAdapter {
        /**
         * One entry per package, each carrying its own list of purchasable offers.
         */
        private List<KctcBean.DataBean> data;
        private Context context;

        public KctcAdapter(List<KctcBean.DataBean> data, Context context) {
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
                // Inflated with a null parent, so the row's root is not attached to the list here.
                convertView = LayoutInflater.from(context).inflate(R.layout.kctc_item, null, false);
                holder = new ViewHolder();
                holder.lv22 = convertView.findViewById(R.id.lv22);
                holder.txt = convertView.findViewById(R.id.txt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Any binding exception is swallowed, leaving a recycled row showing its previous
            // package.
            try {
                // For example, package "A" with duration 45 is shown as "A   45分钟/次".
                holder.txt.setText(data.get(position).getPackagename() + "   " + data.get(position).getDuration() + "分钟/次");
                // A new inner adapter is built on every bind, including recycled rows, so the
                // nested list always shows this position's offers.
                Kctc2Adapter kctc2Adapter = new Kctc2Adapter(data.get(position).getPackagename(), data.get(position).getJsMallpackageEntity(), GqkcActivity.this);
                holder.lv22.setAdapter(kctc2Adapter);
                // Runs after setAdapter, so the helper works on this row's offers rather than a
                // recycled row's.
                CheckPhoneNumberUtils.setListViewHeightBasedOnChildren2(holder.lv22);
                kctc2Adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
            return convertView;
        }

        private class ViewHolder {
            TextView txt;
            ListView lv22;
        }
    }

    /**
     * Lists the offers of one package; name is the package name, forwarded to the order screen.
     */
    public class Kctc2Adapter extends BaseAdapter {
        private String name;
        private List<KctcBean.DataBean.JsMallpackageEntityBean> data;
        private Context context;

        public Kctc2Adapter(String name, List<KctcBean.DataBean.JsMallpackageEntityBean> data, Context context) {
            this.name = name;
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
                convertView = LayoutInflater.from(context).inflate(R.layout.kctc2_item, null, false);
                holder = new ViewHolder();
                holder.txt2 = convertView.findViewById(R.id.txt2);
                holder.txt3 = convertView.findViewById(R.id.txt3);
                holder.txt = convertView.findViewById(R.id.txt);
                holder.but = convertView.findViewById(R.id.but);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Prices are shown as returned, with no formatting.
                holder.txt3.setText("原价: ￥" + data.get(position).getPrice());
                holder.txt.setText("   现价: ￥" + data.get(position).getNowprice());
                // For example, duration 45, purchtimes 10, givetimes 2 and sumtimes 12 give
                // "45分钟*10次，赠2次，共计12次"; the total comes from the data and is not computed here.
                holder.txt2.setText(data.get(position).getDuration() + "分钟*" + data.get(position).getPurchtimes() + "次，赠" + data.get(position).getGivetimes() + "次，共计" + data.get(position).getSumtimes() + "次");
            } catch (Exception e) {

            }

            // The listener is replaced on each bind, so a recycled button acts on the current
            // position rather than the one it was first bound to.
            holder.but.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, QrddActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("packgename", data.get(position).getPackgename());
                    intent.putExtra("sc", data.get(position).getDuration());
                    // The amount is passed as a String, while the other values keep the types
                    // their getters return.
                    intent.putExtra("jine", "" + data.get(position).getNowprice());
                    intent.putExtra("kjid", data.get(position).getId());
                    intent.putExtra("js", data.get(position).getDescription());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView txt, txt2, txt3;
            Button but;
        }
    }
}
