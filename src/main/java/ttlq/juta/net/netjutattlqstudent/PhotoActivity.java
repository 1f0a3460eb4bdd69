/*
 * Shows one picture full screen, loaded by Glide from the "picpath" extra, and closes on a tap on
 * the image or on a back or home key press; without that extra it only shows a "获取错误" toast.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;

/**
 * 点击图片获取图片放大页面
 */
public class PhotoActivity extends BaseActivity {
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        img = findViewById(R.id.image_photo);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The key is lower-case "picpath"; any other spelling returns null and takes the toast
        // branch.
        String picPath = getIntent().getStringExtra("picpath");
        if (picPath != null) {
            Glide.with(this).load(picPath).into(img);
        } else {
            ToastUtil.show(this, "获取错误");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//按下返回键或主页键
        boolean isHome = keyCode == KeyEvent.KEYCODE_HOME;
        boolean isBack = keyCode == KeyEvent.KEYCODE_BACK;
        // Either key finishes the screen, and the event still goes on to super.onKeyDown.
        if (isBack | isHome) {
            PhotoActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
