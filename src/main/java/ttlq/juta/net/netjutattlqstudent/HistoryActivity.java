/*
 * Loads the user's history records once in onCreate and lists them through HistoryAdapter. The
 * request holds a HistoryTxParam whose tid is the stored user_id. It is Base64-encoded and
 * appended with a session suffix to the "historytx" service URL. A "成功" message fills the list,
 * ret "10003" logs out, and any other reply shows txt_jl in place of the list.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.HistoryTxBean;
import ttlq.juta.net.netjutattlqstudent.bean.HistoryTxParam;
import ttlq.juta.net.netjutattlqstudent.model.HistoryAdapter;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ptgroup_back_linear;
    private SharedPreferences sp;
    private ListView lv;
    private HistoryAdapter historyAdapter;
    private TextView txt_jl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        // Views must be found before the request, because the callback writes to lv and txt_jl.
        initViews();

        HistoryTxParam param = new HistoryTxParam();
        param.setMobiletype("1");
        // tid is the stored user_id, or null if none was saved.
        param.setTid(sp.getString("user_id", null));
        String s = Base64Tool.encodedStr(param.toString());
        HelloWordModel.getInstance(HistoryActivity.this).getHistoryTx(SystemDatas.GetService_URL("historytx") + s + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new Callback<HistoryTxBean>() {
            @Override
            public void onResponse(Call<HistoryTxBean> call, Response<HistoryTxBean> response) {
                // Exceptions here, such as from a null body or a null message, are swallowed with
                // no feedback to the user.
                try {
                    // Success is judged by the message text, not by the ret code.
                    if (response.body().getMsg().equals("成功")) {
                        historyAdapter = new HistoryAdapter(response.body().getData(), HistoryActivity.this);
                        lv.setAdapter(historyAdapter);
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        if (response.body().getRet().equals("10003")) {
                            Tools.LoginOutActivity(HistoryActivity.this);
                        } else {
                            // Any unsuccessful reply other than "10003" shows the empty-record
                            // text and hides the list.
                            txt_jl.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {

                }

            }

            // Network failures are ignored, leaving the screen as first laid out.
            @Override
            public void onFailure(Call<HistoryTxBean> call, Throwable t) {

            }
        });
    }

    private void initViews() {
        txt_jl = findViewById(R.id.txt_jl);
        lv = findViewById(R.id.lv);
        ptgroup_back_linear = findViewById(R.id.ptgroup_back_linear);
        ptgroup_back_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ptgroup_back_linear) {
            finish();
        }
    }
}
