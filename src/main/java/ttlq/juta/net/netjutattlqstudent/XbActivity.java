/*
 * Lets the user pick one of two options, held as 0 or 1 in xb, by tapping xb_rela1 or xb_rela2.
 * Each tap also shows the matching check image and hides the other. xb_save returns the choice to
 * the caller as the string extra "xb" with RESULT_OK. xb_back_linear finishes without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class XbActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout xb_back_linear;
    private TextView xb_save;
    private RelativeLayout xb_rela1, xb_rela2;
    private ImageView xb_img1, xb_img2;
    /**
     * Starts at 0, so saving without tapping either row returns "0"; the check images start out
     * however the layout defines them.
     */
    private int xb=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb);
        TtlqApplication.getmInstance().onActivityCreate(this);
        xb_back_linear = findViewById(R.id.xb_back_linear);
        xb_save = findViewById(R.id.xb_save);
        xb_rela1 = findViewById(R.id.xb_rela1);
        xb_rela2 = findViewById(R.id.xb_rela2);

        xb_img1 = findViewById(R.id.xb_img1);
        xb_img2 = findViewById(R.id.xb_img2);
        xb_back_linear.setOnClickListener(this);
        xb_save.setOnClickListener(this);
        xb_rela1.setOnClickListener(this);
        xb_rela2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.xb_back_linear:
                finish();
                break;
            case R.id.xb_save://把选择结果返回给上一个Activity
                Intent resultIntent = new Intent();
                // The int is sent as a string (for example, xb 1 becomes "1"), so callers must
                // read it with getStringExtra.
                resultIntent.putExtra("xb", xb+"");
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            case R.id.xb_rela1:
                xb=0;
                xb_img1.setVisibility(View.VISIBLE);
                xb_img2.setVisibility(View.GONE);
                break;
            case R.id.xb_rela2:
                xb=1;
                xb_img2.setVisibility(View.VISIBLE);
                xb_img1.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
