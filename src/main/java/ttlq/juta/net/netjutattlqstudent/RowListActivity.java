package ttlq.juta.net.netjutattlqstudent;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ttlq.juta.net.netjutattlqstudent.bean.BaseParam;
import ttlq.juta.net.netjutattlqstudent.model.RowAdapter;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * A screen with a title bar and a list of rows from the server; the empty text stands in for an
 * empty list.
 */
public abstract class RowListActivity extends BaseActivity {
    protected SharedPreferences sp;
    protected ListView lv;

    protected abstract String title();

    /** Asks the server for the rows. */
    protected abstract void load();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rowlist);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        ((TextView) findViewById(R.id.txt_title)).setText(title());
        findViewById(R.id.ptgroup_back_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv = findViewById(R.id.lv);
        load();
    }

    /** The address of a call to key as the logged-in user. */
    protected String url(String key, BaseParam param) {
        param.setMobiletype("1");
        return SystemDatas.GetService_URL(key) + Base64Tool.encodedStr(param.toString())
                + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null),
                System.currentTimeMillis() + "");
    }

    protected void show(RowAdapter<?> adapter) {
        lv.setAdapter(adapter);
        findViewById(R.id.txt_empty).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** A reply other than "成功": ret "10003" ends the session, anything else shows its message. */
    protected void failed(String msg, String ret) {
        if ("10003".equals(ret)) {
            Tools.LoginOutActivity(this);
        } else {
            ToastUtil.show(this, msg);
        }
    }
}
