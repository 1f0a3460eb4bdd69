/*
 * Shows the about screen from activity_about, reports its creation to TtlqApplication, and lets
 * the back row close the screen with finish.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.os.Bundle;
import android.view.View;

/** 关于我们: what the app is. */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TtlqApplication.getmInstance().onActivityCreate(this);
        findViewById(R.id.ptgroup_back_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
