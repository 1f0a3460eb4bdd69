/*
 * Shows a profile screen filled only from the launching Intent's extras: name, picture URL,
 * organization name, mobile number and city. Glide loads the picture as a center-cropped bitmap,
 * and it is redrawn as a circular drawable. The back row finishes the screen. The call row dials
 * whatever text txt3 holds, so the mobile extra set in onCreate is the number dialed later.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class MyqyXxActivity extends BaseActivity implements View.OnClickListener {
    private ImageView photo;
    private TextView name, jj, txt1, txt2, txt3, txt4;
    private LinearLayout ptgroup_back_linear, linear_callphone;
    private String id;
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

        }
    };
    private SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myqyxx);
        TtlqApplication.getmInstance().onActivityCreate(this);
        id = getIntent().getStringExtra("id");
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        initViews();
        // Any exception from here on is caught and ignored, so every field after the failing step
        // keeps what the layout gave it.
        try {
            name.setText(getIntent().getStringExtra("name"));
            jj.setText("");
            // asBitmap makes Glide hand a Bitmap to setResource, which
            // RoundedBitmapDrawableFactory needs; overriding setResource puts the circular version
            // in place of the plain bitmap.
            Glide.with(this).load(getIntent().getStringExtra("picPath")).asBitmap().centerCrop().into(new BitmapImageViewTarget(photo) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    photo.setImageDrawable(circularBitmapDrawable);
                }

            });
            txt1.setText(getIntent().getStringExtra("orgName"));
            // txt3 is also the source of the number dialed in onClick.
            txt3.setText(getIntent().getStringExtra("mobile"));
            txt4.setText(getIntent().getStringExtra("city"));
        } catch (Exception e) {

        }

    }

    private void initViews() {
        name = findViewById(R.id.name);
        jj = findViewById(R.id.jj);
        photo = findViewById(R.id.photo);
        ptgroup_back_linear = findViewById(R.id.ptgroup_back_linear);
        linear_callphone = findViewById(R.id.linear_callphone);
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        txt4 = findViewById(R.id.txt4);
        ptgroup_back_linear.setOnClickListener(this);
        linear_callphone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ptgroup_back_linear:
                finish();
                break;
            case R.id.linear_callphone:
                // Only the check trims, so a blank or spaces-only number starts no call, while the
                // untrimmed text is what gets dialed.
                if (!txt3.getText().toString().trim().equals("")) {
                    call(txt3.getText().toString());
                }
                break;
        }
    }

    /**
     * ACTION_CALL places the call at once instead of opening the dialer, which Android allows only
     * with the CALL_PHONE permission.
     */
    public void call(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + phoneNum));
        startActivity(intent);
    }
}
