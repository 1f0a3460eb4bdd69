/*
 * Sends a single getXxkcjl request from onCreate and binds whatever list comes back to lv, with no
 * reload, empty state or error message.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import retrofit2.Call;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.XxkcjlBean;
import ttlq.juta.net.netjutattlqstudent.bean.XxkcjlParam;
import ttlq.juta.net.netjutattlqstudent.model.XxkcjlAdapter;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * Course record screen (the lesson record's "历史记录"): the lesson
 * records of the student whose id comes as the "id" extra, from getXxkcjl. The back control closes
 * the activity.
 */
public class CourseRecordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ptgroup_back_linear;
    private ListView lv;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courserecord);
        TtlqApplication.getmInstance().onActivityCreate(this);

        ptgroup_back_linear = findViewById(R.id.ptgroup_back_linear);
        lv = findViewById(R.id.lv);

        sp = getSharedPreferences("JuTa", Context.MODE_PRIVATE);

        ptgroup_back_linear.setOnClickListener(this);
        // The record owner's id comes from the intent, not from the preferences; with no "id"
        // extra, the param gets a null sid.
        loadRecords(getIntent().getStringExtra("id"));
    }

    /**
     * Only sid depends on the argument. The auth part still uses the stored user_id and
     * user_token, whoever's records are asked for.
     */
    private void loadRecords(String studentId) {
        XxkcjlParam param = new XxkcjlParam();
        param.setMobiletype("1");
        param.setSid(studentId);
        HelloWordModel.getInstance(this).getXxkcjlData(SystemDatas.GetService_URL("getXxkcjl") + Base64Tool.encodedStr(param.toString()) + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<XxkcjlBean>() {
            @Override
            public void onResponse(Call<XxkcjlBean> call, Response<XxkcjlBean> response) {
                XxkcjlBean body = response.body();
                // On success a new adapter takes the data as given, even an empty list. ret
                // "10003" signs the user out, and any other failure leaves the list empty.
                if (body.getMsg().equals("成功")) {
                    lv.setAdapter(new XxkcjlAdapter(body.getData(), CourseRecordActivity.this));
                } else if (body.getRet().equals("10003")) {
                    Tools.LoginOutActivity(CourseRecordActivity.this);
                }
            }

            // A network failure leaves the list blank and shows nothing.
            @Override
            public void onFailure(Call<XxkcjlBean> call, Throwable t) {
            }
        });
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
