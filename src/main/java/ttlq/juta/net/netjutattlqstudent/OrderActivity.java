/*
 * Fetches the user's orders from the "getStuOrder" service and lists them through an OrderAdapter,
 * or shows the txt_xx notice when there are none. onCreate triggers the Handler, which builds and
 * sends the request. Like the message screen, it uses a MsgParam, Base64 encoding and a suffix
 * built from the "JuTa" preferences. A missing body and a network failure both end in a "失败"
 * toast. Ret "10003" hands off to Tools.LoginOutActivity.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.MsgParam;
import ttlq.juta.net.netjutattlqstudent.bean.StuOrderBean;
import ttlq.juta.net.netjutattlqstudent.model.OrderAdapter;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

public class OrderActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ptgroup_back_linear;
    private TextView txt_xx;
    private ListView lv;
    private SharedPreferences sp;

    private OrderAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        initViews();

        // Any message starts the request; 0x123 is not inspected.
        handler.sendEmptyMessage(0x123);
    }

    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            MsgParam msgParam = new MsgParam();
            msgParam.setMobiletype("1");
            msgParam.setSid(sp.getString("user_id", null));

            String s = Base64Tool.encodedStr(msgParam.toString());

            // The URL is the "getStuOrder" service address, then the encoded parameters, then
            // SystemDatas.data of the user's id, token and current time in milliseconds.
            Call<StuOrderBean> call = HelloWordModel.getInstance(OrderActivity.this).getStuOrder(SystemDatas.GetService_URL("getStuOrder") + s + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + ""));
            call.enqueue(new retrofit2.Callback<StuOrderBean>() {
                @Override
                public void onResponse(Call<StuOrderBean> call, Response<StuOrderBean> response) {
                    // A null body, as Retrofit gives for unsuccessful HTTP status codes, is routed
                    // to onFailure; onFailure does not read its Throwable, so null is passed.
                    if (response.body() == null) { onFailure(call, null); return; }
                    if (response.body().getMsg().equals("成功")) {
                        // An empty or null order list shows the notice, the same as any
                        // non-success message other than ret "10003".
                        if (response.body().getData() != null && response.body().getData().size() >= 1) {
                            orderAdapter = new OrderAdapter(response.body().getData(), OrderActivity.this);
                            lv.setAdapter(orderAdapter);
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            txt_xx.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        }

                    } else if (response.body().getRet().equals("10003")) {
                        Tools.LoginOutActivity(OrderActivity.this);
                    } else {

                        txt_xx.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onFailure(Call<StuOrderBean> call, Throwable t) {
                    // Reached both for transport errors and for the null-body case above.
                    ToastUtil.show(OrderActivity.this, "失败");
                }
            });
        }
    };

    private void initViews() {
        txt_xx = findViewById(R.id.txt_xx);
        lv = findViewById(R.id.lv);
        ptgroup_back_linear = findViewById(R.id.ptgroup_back_linear);
        ptgroup_back_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ptgroup_back_linear:
                finish();
                break;

        }
    }
}
