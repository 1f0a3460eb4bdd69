package ttlq.juta.net.netjutattlqstudent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Course record screen. Only the back control is wired; it closes the activity. No request is made
 * here.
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

        ptgroup_back_linear = (LinearLayout) findViewById(R.id.ptgroup_back_linear);
        lv = (ListView) findViewById(R.id.lv);

        sp = getSharedPreferences("JuTa", Context.MODE_PRIVATE);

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
