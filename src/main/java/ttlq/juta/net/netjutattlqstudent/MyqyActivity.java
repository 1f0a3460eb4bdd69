/*
 * Shows the organisations the student belongs to. onCreate requests getAllOrg with the stored user
 * id. The address is built from the service URL, the Base64-encoded parameters, and
 * SystemDatas.data made from the user id, the token and the current time. A 成功 reply with at least
 * one organisation fills the list through show(). Ret 10003 goes to Tools.LoginOutActivity, and
 * any other reply reveals the txt_xx view. Tapping a row passes that organisation's fields to
 * MyqyXxActivity.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ttlq.juta.net.netjutattlqstudent.bean.MsgParam;
import ttlq.juta.net.netjutattlqstudent.bean.OrgBean;
import ttlq.juta.net.netjutattlqstudent.model.TextRowAdapter;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/** 我的机构: the organisations the student learns at (getAllOrg with sid); a row opens its details. */
public class MyqyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqy);
        TtlqApplication.getmInstance().onActivityCreate(this);
        // Declared final so the response callback can fill these views.
        final ListView lv = findViewById(R.id.lv);
        final View txt_xx = findViewById(R.id.txt_xx);
        findViewById(R.id.ptgroup_back_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPreferences sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        MsgParam param = new MsgParam();
        param.setMobiletype("1");
        param.setSid(sp.getString("user_id", null));
        HelloWordModel.getInstance(this).getAllOrg(SystemDatas.GetService_URL("getAllOrg") + Base64Tool.encodedStr(param.toString())
                + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + ""))
                .enqueue(new Callback<OrgBean>() {
                    @Override
                    public void onResponse(Call<OrgBean> call, Response<OrgBean> response) {
                        OrgBean body = response.body();
                        // With no body (for example, after a non-2xx HTTP status) the screen is
                        // left as it is.
                        if (body == null) {
                            return;
                        }
                        // An empty or missing list falls through to the next branches, so 成功 with
                        // zero rows still shows txt_xx.
                        if (body.getMsg().equals("成功") && body.getData() != null && body.getData().size() >= 1) {
                            show(lv, body.getData());
                        } else if ("10003".equals(body.getRet())) {
                            Tools.LoginOutActivity(MyqyActivity.this);
                        } else {
                            txt_xx.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<OrgBean> call, Throwable t) {
                    }
                });
    }

    private void show(ListView lv, final List<OrgBean.DataBean> orgs) {
        // texts() returns its values in the same order as the three view ids passed here: name,
        // organisation name, city.
        lv.setAdapter(new TextRowAdapter<OrgBean.DataBean>(orgs, this, R.layout.myqy_item, R.id.txt_name, R.id.txt_org, R.id.txt_city) {
            @Override
            protected String[] texts(OrgBean.DataBean item) {
                return new String[]{item.getName(), item.getOrgname(), item.getCity()};
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // orgs is the same list given to the adapter, so a list position indexes it
                // directly.
                OrgBean.DataBean org = orgs.get(position);
                Intent intent = new Intent(MyqyActivity.this, MyqyXxActivity.class);
                // The details screen gets the organisation's fields as extras instead of loading
                // them again.
                intent.putExtra("id", org.getId());
                intent.putExtra("name", org.getName());
                intent.putExtra("picPath", org.getPicpath());
                intent.putExtra("orgName", org.getOrgname());
                intent.putExtra("mobile", org.getMobile());
                intent.putExtra("city", org.getCity());
                startActivity(intent);
            }
        });
    }
}
