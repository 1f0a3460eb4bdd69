/*
 * Loads records from getXxkcjl for the saved user and shows them in a ListView through
 * XxkcjlAdapter. onCreate opens the "JuTa" preferences, wires the views, and then posts message
 * 0x123 to a main-thread Handler. The Handler builds the request with the saved user_id as sid and
 * appends SystemDatas.data with the saved token. img_kefu opens KfActivity, and
 * ptgroup_back_linear finishes the screen.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.XxkcjlBean;
import ttlq.juta.net.netjutattlqstudent.bean.XxkcjlParam;
import ttlq.juta.net.netjutattlqstudent.model.XxkcjlAdapter;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

//获取学习课程信息
public class XxkcjlActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ptgroup_back_linear;
    private ImageView img_kefu;
    private ListView lv;
    private SharedPreferences sp;
    private XxkcjlAdapter xxkcjlAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xxkcjl);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        initViews();
        // Sent after initViews, so lv exists when the reply arrives; the message is handled once
        // onCreate returns.
        handler.sendEmptyMessage(0x123);//获取数据
    }
    private void initViews() {
        img_kefu = findViewById(R.id.img_kefu);
        img_kefu.setOnClickListener(this);
        lv = findViewById(R.id.lv);
        ptgroup_back_linear = findViewById(R.id.ptgroup_back_linear);
        ptgroup_back_linear.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ptgroup_back_linear:
                finish();
                break;
            case R.id.img_kefu:
                Tools.startActivity(this, KfActivity.class);
                break;
        }
    }
    private  Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0x123:
                    //获取学习课程记录
                    XxkcjlParam param = new XxkcjlParam();
                    param.setMobiletype("1");
                    // sid is the saved user_id, the same value passed to SystemDatas.data below;
                    // when no user is saved, it is null.
                    param.setSid(sp.getString("user_id",null));
                    String xxkcjldata = Base64Tool.encodedStr(param.toString());
                    //以下为Retrofit 获取网络信息
                    HelloWordModel.getInstance(XxkcjlActivity.this).getXxkcjlData(SystemDatas.GetService_URL("getXxkcjl") + xxkcjldata + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<XxkcjlBean>() {
                        @Override
                        public void onResponse(Call<XxkcjlBean> call, Response<XxkcjlBean> response) {
                            try {
                                // Only msg "成功" counts as success, and the data list is handed to
                                // XxkcjlAdapter as it is.
                                if (response.body().getMsg().equals("成功")) {
                                    xxkcjlAdapter = new XxkcjlAdapter(response.body().getData(), XxkcjlActivity.this);
                                    lv.setAdapter(xxkcjlAdapter);
                                    xxkcjlAdapter.notifyDataSetChanged();
                                } else {
                                    // A failed reply with ret "10003" calls
                                    // Tools.LoginOutActivity; any other ret leaves the list
                                    // unchanged and shows nothing.
                                    if (response.body().getRet().equals("10003")) {
                                        Tools.LoginOutActivity(XxkcjlActivity.this);

                                    }
                                }
                            } catch (Exception e) {
                                // Exceptions, such as a null body or msg, show the "失败" toast, as
                                // network failures do in onFailure.
                                ToastUtil.show(XxkcjlActivity.this, "失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<XxkcjlBean> call, Throwable t) {
                            ToastUtil.show(XxkcjlActivity.this, "失败");
                        }
                    });
                    break;
            }}};
}
