/*
 * Shows one public class picked by the id extra. The isNeedBuy extra decides the layout: "yes"
 * hides the video and shows the buy area; otherwise a non-empty videoLink plays with media
 * controls. load() then fetches every public class from getPubclassByType and finds the one with
 * this id. It fills in the title and price and sets the buy button to open QrddGkkActivity with
 * the class's id, title and price.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ttlq.juta.net.netjutattlqstudent.bean.GkkBean;
import ttlq.juta.net.netjutattlqstudent.bean.GkkDataParam;
import ttlq.juta.net.netjutattlqstudent.utils.Calls;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;

/**
 * 公开课: a free class plays its video; a paid one shows its price and leads to its order
 * (QrddGkkActivity).
 */
public class PublicClassActivity2 extends BaseActivity {
    /**
     * The class id from the intent, matched against each row in load().
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicclass2);
        TtlqApplication.getmInstance().onActivityCreate(this);
        findViewById(R.id.ptgroup_back_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        id = getIntent().getStringExtra("id");
        // Any value other than "yes", including a missing extra, counts as free.
        boolean paid = "yes".equals(getIntent().getStringExtra("isNeedBuy"));
        String videoLink = getIntent().getStringExtra("videoLink");
        VideoView video = findViewById(R.id.video);
        if (paid) {
            video.setVisibility(View.GONE);
            findViewById(R.id.linear_buy).setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(videoLink)) {
            video.setMediaController(new MediaController(this));
            video.setVideoURI(Uri.parse(videoLink));
            video.start();
        }
        load();
    }

    /** Finds the class among all public classes (no type) for its title and price. */
    private void load() {
        // An empty GkkDataParam sends no type, so the reply lists all public classes.
        HelloWordModel.getInstance(this).getGkkData(Calls.url(this, "getPubclassByType", new GkkDataParam())).enqueue(new Callback<GkkBean>() {
            @Override
            public void onResponse(Call<GkkBean> call, Response<GkkBean> response) {
                if (!response.body().getMsg().equals("成功")) {
                    Calls.failed(PublicClassActivity2.this, response.body().getMsg(), response.body().getRet());
                    return;
                }
                // Scans every row. With id "5", the views are filled from the row whose id is "5";
                // with no match, the title and price stay as laid out. If the id is repeated, the
                // last match's texts and click listener win.
                for (final GkkBean.DataBean row : response.body().getData()) {
                    // Compared with equals, so the ids must match exactly as text.
                    if (row.getId().equals(id)) {
                        ((TextView) findViewById(R.id.txt_title)).setText(row.getTitle());
                        ((TextView) findViewById(R.id.txt_price)).setText("￥" + row.getPrice());
                        // The listener captures the matched row, so the order screen receives this
                        // class's id, title and price.
                        findViewById(R.id.but_buy).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(PublicClassActivity2.this, QrddGkkActivity.class)
                                        .putExtra("kjid", row.getId())
                                        .putExtra("name", row.getTitle())
                                        .putExtra("jine", row.getPrice()));
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<GkkBean> call, Throwable t) {
            }
        });
    }
}
