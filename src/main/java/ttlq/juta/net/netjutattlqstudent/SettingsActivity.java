/*
 * Shows the settings layout and registers itself through TtlqApplication.onActivityCreate; its
 * only behaviour is closing when the back bar is tapped.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

@SuppressLint("HandlerLeak")
public class SettingsActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout setting_backl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        TtlqApplication.getmInstance().onActivityCreate(this);

        setting_backl = findViewById(R.id.setting_backl);
        setting_backl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // setting_backl is the only id handled; clicks on any other view are ignored.
            case R.id.setting_backl:
                this.finish();
                break;
        }
    }
}
