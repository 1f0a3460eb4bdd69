/*
 * Publishes a public class. On create it loads the category dictionary from getGkkLbtData into a
 * spinner. The submit button sends the title, the video link, the chosen category id and the
 * stored user id to addPubclass. Category names and typeIds are filled in the same loop, so a
 * spinner position is also an index into typeIds. A reply whose message is 成功 shows a toast and
 * closes the screen; any other reply goes to Calls.failed.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ttlq.juta.net.netjutattlqstudent.bean.FbkcBean;
import ttlq.juta.net.netjutattlqstudent.bean.FbkcParam;
import ttlq.juta.net.netjutattlqstudent.bean.GkkLbtBean;
import ttlq.juta.net.netjutattlqstudent.bean.GkkLbtParam;
import ttlq.juta.net.netjutattlqstudent.utils.Calls;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;

/**
 * 发布课程: publishes a free public class (title, category, video address).
 */
public class FbkcActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The app's JuTa preferences, read for user_id when publishing.
     */
    private SharedPreferences sp;
    private EditText edit_title, edit_link;
    private Spinner spinner_type;
    /**
     * Category ids kept parallel to the spinner's names: entry i is the id of spinner item i. It
     * is filled once, when the category reply arrives.
     */
    private final List<String> typeIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fbkc);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        edit_title = findViewById(R.id.edit_title);
        edit_link = findViewById(R.id.edit_link);
        spinner_type = findViewById(R.id.spinner_type);
        findViewById(R.id.ptgroup_back_linear).setOnClickListener(this);
        findViewById(R.id.but).setOnClickListener(this);
        HelloWordModel.getInstance(this).getGkkLbtData(Calls.url(this, "getGkkLbtData", new GkkLbtParam())).enqueue(new Callback<GkkLbtBean>() {
            @Override
            public void onResponse(Call<GkkLbtBean> call, Response<GkkLbtBean> response) {
                // Only a reply whose message is 成功 is read for the category list; any other reply
                // hands its message and ret code to Calls.failed.
                if (response.body().getMsg().equals("成功")) {
                    List<String> names = new ArrayList<>();
                    for (GkkLbtBean.DataBean.ResultDicListBean type : response.body().getData().getResultDicList()) {
                        typeIds.add(type.getId());
                        names.add(type.getDicName());
                    }
                    // The adapter is set only after the loop, so ids and names are the same length
                    // when the spinner shows them. For example, categories A with id 3 and B with
                    // id 7 give names [A, B] and typeIds [3, 7].
                    spinner_type.setAdapter(new ArrayAdapter<>(FbkcActivity.this,
                            android.R.layout.simple_spinner_dropdown_item, names));
                } else {
                    Calls.failed(FbkcActivity.this, response.body().getMsg(), response.body().getRet());
                }
            }

            @Override
            public void onFailure(Call<GkkLbtBean> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ptgroup_back_linear:
                finish();
                break;
            case R.id.but:
                FbkcParam param = new FbkcParam();
                // Reads the user_id stored at login; it is null when none is stored.
                param.setSid(sp.getString("user_id", null));
                param.setTitle(edit_title.getText().toString().trim());
                param.setVideolink(edit_link.getText().toString().trim());
                // Until the categories arrive the spinner has no adapter and reports a negative
                // position, so the type is left unset instead of indexing typeIds.
                if (spinner_type.getSelectedItemPosition() >= 0) {
                    param.setType(typeIds.get(spinner_type.getSelectedItemPosition()));
                }
                HelloWordModel.getInstance(this).addPubclass(Calls.url(FbkcActivity.this, "addPubclass", param)).enqueue(new Callback<FbkcBean>() {
                    @Override
                    public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                        if (response.body().getMsg().equals("成功")) {
                            ToastUtil.show(FbkcActivity.this, "发布成功!");
                            finish();
                        } else {
                            Calls.failed(FbkcActivity.this, response.body().getMsg(), response.body().getRet());
                        }
                    }

                    @Override
                    public void onFailure(Call<FbkcBean> call, Throwable t) {
                    }
                });
                break;
        }
    }
}
