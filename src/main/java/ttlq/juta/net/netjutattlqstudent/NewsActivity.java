/*
 * Loads the signed-in user's messages from the service and shows them in a ListView, or shows the
 * txt_xx notice instead. onCreate posts a message to the Handler, and the Handler's
 * dispatchMessage builds the request. The request is a MsgParam with mobiletype "1" and the stored
 * user_id as sid, Base64-encoded and joined to the "getMsgNo" URL with SystemDatas.data of the
 * user's id, token and the current time, all read from the "JuTa" preferences. The response fills
 * a NewsAdapter, shows the notice, or hands off to Tools.LoginOutActivity for ret "10003".
 */
package ttlq.juta.net.netjutattlqstudent;

import android.annotation.SuppressLint;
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

import ttlq.juta.net.netjutattlqstudent.bean.MsgBean;
import ttlq.juta.net.netjutattlqstudent.bean.MsgParam;
import ttlq.juta.net.netjutattlqstudent.model.NewsAdapter;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

@SuppressLint("HandlerLeak")
public class NewsActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_xx;
    private ListView lv;
    private LinearLayout setting_backl;
    private SharedPreferences sp;
    private NewsAdapter newsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        TtlqApplication.getmInstance().onActivityCreate(this);

        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        txt_xx = findViewById(R.id.txt_xx);
        lv = findViewById(R.id.lv);

        setting_backl = findViewById(R.id.setting_backl);
        setting_backl.setOnClickListener(this);

        // The value 0x123 is never read; any message to the handler starts the request, which is
        // built on the main thread after onCreate returns, when sp is already set.
        handler.sendEmptyMessage(0x123);
    }

    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            MsgParam msgParam = new MsgParam();
            msgParam.setMobiletype("1");
            msgParam.setSid(sp.getString("user_id", null));

            final String base = Base64Tool.encodedStr(msgParam.toString());

            // The URL joins three parts in this order: the service address for "getMsgNo", the
            // encoded parameters, then the output of SystemDatas.data, with the time in
            // milliseconds passed as a decimal string.
            Call<MsgBean> call = HelloWordModel.getInstance(NewsActivity.this).getMsg(SystemDatas.GetService_URL("getMsgNo") + base + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + ""));
            call.enqueue(new retrofit2.Callback<MsgBean>() {
                @Override
                public void onResponse(Call<MsgBean> call, Response<MsgBean> response) {
                    // The try also covers a null body, which Retrofit gives for unsuccessful HTTP
                    // responses; the exception that follows lands in the catch and shows the
                    // notice.
                    try {
                        if (response.body().getMsg().equals("成功")) {
                            // A null or empty list is handled like an error: the notice replaces
                            // the list.
                            if (response.body().getData() != null && response.body().getData().size() >= 1) {
                                newsAdapter = new NewsAdapter(response.body().getData(), NewsActivity.this);
                                lv.setAdapter(newsAdapter);
                                newsAdapter.notifyDataSetChanged();
                            } else {
                                txt_xx.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            }

                        } else if (response.body().getRet().equals("10003")) {
                            Tools.LoginOutActivity(NewsActivity.this);
                        } else {
                            txt_xx.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        txt_xx.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<MsgBean> call, Throwable t) {

                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_backl:
                finish();
                break;

        }
    }
}
