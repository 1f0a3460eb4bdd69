/*
 * Loads the logged-in user's companion list once, when the activity is created, and shows it in
 * lv, or the placeholder linear when there is nothing to show. handler's dispatchMessage sends the
 * getAllCompanionList request with user_id and token from the "JuTa" preferences, and its callback
 * switches between the two views. The kefu image opens KfActivity, and the back control finishes
 * the screen.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Context;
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

import ttlq.juta.net.netjutattlqstudent.bean.GetPldBean;
import ttlq.juta.net.netjutattlqstudent.bean.XxkcjlParam;
import ttlq.juta.net.netjutattlqstudent.model.CompanionListAdapter;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

public class CompanionListActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_kefu;
    private SharedPreferences sp;
    private ListView lv;
    private LinearLayout ptgroup_back_linear;
    private CompanionListAdapter companionListAdapter;
    /**
     * The placeholder for no records. Apart from the sign-out case, each outcome toggles lv and
     * linear together so that one of them is visible.
     */
    private LinearLayout linear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companionlist);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", Context.MODE_PRIVATE);
        initViews();
        // This request runs only once per activity instance, so returning to the screen does not
        // refresh it.
        handler.sendEmptyMessage(291);
    }

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Every message starts the request; the 291 sent from onCreate is never read.
            super.dispatchMessage(msg);
            XxkcjlParam xxkcjlParam = new XxkcjlParam();

            xxkcjlParam.setMobiletype("1");
            xxkcjlParam.setSid(sp.getString("user_id", null));

            // The param carries mobiletype "1" and the stored user_id as sid. Its text is
            // Base64-encoded and placed between the service address and the auth part.
            String base = Base64Tool.encodedStr(xxkcjlParam.toString());

            String url = SystemDatas.GetService_URL("getAllCompanionList") + base + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");

            HelloWordModel.getInstance(CompanionListActivity.this).getCompanList(url).enqueue(new retrofit2.Callback<GetPldBean>() {
                @Override
                public void onResponse(Call<GetPldBean> call, Response<GetPldBean> response) {
                    // An HTTP error leaves no body and counts as a failure. There is no try/catch
                    // here, so the body and its data are dereferenced directly.
                    if (response.body() == null) { onFailure(call, null); return; }
                    if (response.body().getMsg().equals("成功")) {

                        // An empty list shows the placeholder instead of an empty ListView.
                        if (response.body().getData().size() >= 1) {
                            companionListAdapter=new CompanionListAdapter(response.body().getData(),CompanionListActivity.this);
                            lv.setAdapter(companionListAdapter);
                            companionListAdapter.notifyDataSetChanged();

                            linear.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        } else {
                            //无记录
                            linear.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        }
                    } else {
                        // ret "10003" signs the user out and leaves the views as they were; any
                        // other failed message is shown in a toast beside the placeholder.
                        if (response.body().getRet().equals("10003")) {
                            //重新登录
                            Tools.LoginOutActivity(CompanionListActivity.this);
                        }else {
                            ToastUtil.show(CompanionListActivity.this,response.body().getMsg());
                            linear.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        }
                    }
                }

                // t is never read, so the null passed from onResponse needs no check.
                @Override
                public void onFailure(Call<GetPldBean> call, Throwable t) {

                    // A network failure or an HTTP error shows the placeholder but no message.
                    linear.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.GONE);
                }
            });
        }
    };

    private void initViews() {
        img_kefu = findViewById(R.id.img_kefu);
        img_kefu.setOnClickListener(this);

        lv = findViewById(R.id.lv);
        ptgroup_back_linear = findViewById(R.id.ptgroup_back_linear);
        ptgroup_back_linear.setOnClickListener(this);
        linear = findViewById(R.id.linear);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_kefu:
                Tools.startActivity(this, KfActivity.class);
                break;
            case R.id.ptgroup_back_linear:
                finish();
                break;
        }
    }
}
