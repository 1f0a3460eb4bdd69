/*
 * Gates the first launch. If the "isFirst" preference is already set, it forwards to
 * WelcomeActivity and finishes. Otherwise it stores the flag and shows a two-layer guide banner,
 * whose enter and skip buttons both lead to LoginActivity.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

public class GuideActivity extends BaseActivity {
    private static final String TAG = "GuideActivity";

    private BGABanner mBackgroundBanner;
    private BGABanner mForegroundBanner;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        TtlqApplication.getmInstance().onActivityCreate(this);
        // Any non-null stored value counts as "seen"; the value itself is never compared.
        if (sp.getString("isFirst", null) != null) {
            Intent intent = new Intent(GuideActivity.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            // The flag is saved before the guide appears, so leaving midway still skips the guide
            // next time.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("isFirst", "no");
            editor.apply();


            // initView sets the content view and finds both banners, so it must run before
            // setListener and processLogic use them.
            initView();
            setListener();
            processLogic();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_guide);
        mBackgroundBanner = findViewById(R.id.banner_guide_background);
        mForegroundBanner = findViewById(R.id.banner_guide_foreground);
    }

    private void setListener() {
        // The enter and skip views share one delegate.
        mForegroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    private void processLogic() {
        BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320, 640);
        // 设置数据源
        mBackgroundBanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, R.drawable.img01, R.drawable.img02, R.drawable.img03, R.drawable.img04, R.drawable.img05);
        // Five zero resource ids keep the foreground's page count equal to the background's five
        // images.
        mForegroundBanner.setData(localImageSize, ImageView.ScaleType.CENTER_CROP, 0, 0, 0, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the forwarding path initView never ran, so mBackgroundBanner is null and the
        // exception is swallowed here.
        try {
            mBackgroundBanner.setBackgroundResource(android.R.color.white);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
        // Unregisters from the application, pairing with onActivityCreate.
        TtlqApplication.getmInstance().onActivityDestroy(this);
    }
}
