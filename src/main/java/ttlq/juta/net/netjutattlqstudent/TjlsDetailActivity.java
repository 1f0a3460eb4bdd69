package ttlq.juta.net.netjutattlqstudent;

import android.os.Bundle;

/**
 * Opened from LqFragment's (unused) teacher list: shows the student's own teacher page
 * (Fragment3_businessmanagement) as a screen of its own.
 */
public class TjlsDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TtlqApplication.getmInstance().onActivityCreate(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new Fragment3_businessmanagement()).commit();
        }
    }
}
