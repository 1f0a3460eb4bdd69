/*
 * Shows the logged-in user's getOrderJ records in lv through DhjlAdapter, loaded once from
 * onCreate by posting to handler. The handler builds the request from user_id and user_token in
 * the "JuTa" preferences, and the back control finishes the screen.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.OrderJBean;
import ttlq.juta.net.netjutattlqstudent.bean.OrderJParam;
import ttlq.juta.net.netjutattlqstudent.model.DhjlAdapter;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

public class DhjlActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private DhjlAdapter dhjlAdapter;
    private SharedPreferences sp;
    private LinearLayout ptgroup_back_linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhjl);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", Context.MODE_PRIVATE);
        initViews();
        // The load runs once per activity instance, so coming back to the screen does not refresh
        // it.
        handler.sendEmptyMessage(291);
    }

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Every message starts the request; its what value is not read.
            super.dispatchMessage(msg);
            OrderJParam orderJParam = new OrderJParam();

            orderJParam.setMobiletype("1");
            orderJParam.setSid(sp.getString("user_id", null));

            String base = Base64Tool.encodedStr(orderJParam.toString());

            // The URL is the getOrderJ service address, then the Base64 text of the param
            // (mobiletype "1" and the user id as sid), then the auth part with the current time.
            String url = SystemDatas.GetService_URL("getOrderJ") + base + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");

            HelloWordModel.getInstance(DhjlActivity.this).getOrderJ(url).enqueue(new retrofit2.Callback<OrderJBean>() {
                @Override
                public void onResponse(Call<OrderJBean> call, Response<OrderJBean> response) {

                    // A missing body or any other exception is swallowed, so the list keeps its
                    // current contents and no message appears.
                    try {
                        // The message text is not checked: any response carrying at least one row
                        // is shown. Only when data is null or empty does ret "10003" sign the user
                        // out.
                        if (response.body().getData() != null && response.body().getData().size() >= 1) {
                            dhjlAdapter = new DhjlAdapter(response.body().getData(), DhjlActivity.this);
                            lv.setAdapter(dhjlAdapter);
                        } else {
                            if (response.body().getRet().equals("10003")) {
                                //重新登录
                                Tools.LoginOutActivity(DhjlActivity.this);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                // A network failure is silent too, and lv stays as it was.
                @Override
                public void onFailure(Call<OrderJBean> call, Throwable t) {

                }
            });
        }
    };


    private void initViews() {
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
