/*
 * Lists a lesson's sheet-music pictures. Depending on the "type" extra, the student either picks
 * pictures to return to the caller or deletes and uploads them. load() fetches the list into data
 * and refreshes SkypAdapter, which reads data, select and chosen directly. delete() and upload()
 * both end in reload(), which on success toasts and calls load() again, so the list mirrors the
 * server. Every server reply goes through ok(), which passes any non-success to Calls.failed.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ttlq.juta.net.netjutattlqstudent.bean.BaseParam;
import ttlq.juta.net.netjutattlqstudent.bean.FbkcBean;
import ttlq.juta.net.netjutattlqstudent.bean.SkypBean;
import ttlq.juta.net.netjutattlqstudent.bean.SkypParam;
import ttlq.juta.net.netjutattlqstudent.utils.Calls;
import ttlq.juta.net.netjutattlqstudent.utils.GetImageUtils;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;

/**
 * The sheet-music pictures of a lesson (extra "id": its order id or id). Type "select" hands the chosen
 * pictures back as "select_picpath" (URLs joined by ";"); type "delete" lets the student remove them
 * and add one from the camera or the gallery.
 */
public class SkypActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Sent as orderid when loading and uploading; deleting uses the picture row's own id instead.
     */
    private String id;
    /**
     * Fixed in onCreate; any type other than exactly "select", including none, gives the
     * delete/upload mode.
     */
    private boolean select;
    /**
     * Replaced, not changed in place, on each successful load; the adapter reads this field live,
     * so notifyDataSetChanged after the swap is enough.
     */
    private List<SkypBean.DataBean> data = new ArrayList<>();
    /**
     * Picture URLs of the picked rows, in first-pick order. The set's ordering fixes the order of
     * the joined result, and the set form lets a repeat tap act as a toggle.
     */
    private final Set<String> chosen = new LinkedHashSet<>();
    private SkypAdapter adapter;
    private TextView txt_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skyp);
        TtlqApplication.getmInstance().onActivityCreate(this);
        id = getIntent().getStringExtra("id");
        select = "select".equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.txt_time)).setText(getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.txt_name)).setText(getIntent().getStringExtra("name"));
        txt_empty = findViewById(R.id.txt_empty);
        TextView txt_finish = findViewById(R.id.txt_finish);
        // The finish button shows only when the caller passes isVisText "yes", whatever the mode;
        // with nothing chosen, a tap only shows the prompt.
        txt_finish.setVisibility("yes".equals(getIntent().getStringExtra("isVisText")) ? View.VISIBLE : View.GONE);
        txt_finish.setOnClickListener(this);
        TextView txt_upload = findViewById(R.id.txt_upload);
        // Upload is offered only outside select mode, matching the per-row delete buttons.
        txt_upload.setVisibility(select ? View.GONE : View.VISIBLE);
        txt_upload.setOnClickListener(this);
        findViewById(R.id.setting_backl).setOnClickListener(this);
        ListView lv = findViewById(R.id.lv);
        adapter = new SkypAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        load();
    }

    /**
     * Builds the request URL from a server method key and the param's JSON; every request here
     * goes through it.
     */
    private String url(String key, BaseParam param) {
        return Calls.url(this, key, param);
    }

    /** True on success; otherwise logs out on "10003" or shows the server's message. */
    private boolean ok(String msg, String ret) {
        if ("成功".equals(msg)) {
            return true;
        }
        Calls.failed(this, msg, ret);
        return false;
    }

    private void load() {
        SkypParam param = new SkypParam();
        param.setOrderid(id);
        HelloWordModel.getInstance(this).getSkyp(url("getSkyp", param)).enqueue(new Callback<SkypBean>() {
            @Override
            public void onResponse(Call<SkypBean> call, Response<SkypBean> response) {
                SkypBean body = response.body();
                if (body != null && ok(body.getMsg(), body.getRet())) {
                    // A null list from the server counts as empty, so getCount and the empty text
                    // never see null.
                    data = body.getData() != null ? body.getData() : new ArrayList<SkypBean.DataBean>();
                    adapter.notifyDataSetChanged();
                    txt_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<SkypBean> call, Throwable t) {
            }
        });
    }

    /** On success shows done and reloads the list. */
    private Callback<FbkcBean> reload(final String done) {
        return new Callback<FbkcBean>() {
            @Override
            public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                FbkcBean body = response.body();
                // A null body, as Retrofit gives for a non-2xx response, is ignored without a
                // message, and so is a network failure in onFailure.
                if (body != null && ok(body.getMsg(), body.getRet())) {
                    ToastUtil.show(SkypActivity.this, done);
                    // Reloading rather than editing data locally keeps the list in the server's
                    // order and shows the added or removed picture.
                    load();
                }
            }

            @Override
            public void onFailure(Call<FbkcBean> call, Throwable t) {
            }
        };
    }

    private void delete(SkypBean.DataBean row) {
        SkypParam param = new SkypParam();
        // Deletion is keyed by the picture row's id, not by the lesson's id.
        param.setId(row.getId());
        HelloWordModel.getInstance(this).deleteSkyp(url("deleteSkyp", param)).enqueue(reload("删除成功"));
    }

    /** Adds the picture, as a JPEG, to the lesson's sheet music. */
    private void upload(Uri picture) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try (InputStream in = getContentResolver().openInputStream(picture)) {
            // Re-encodes whatever the picker returned as JPEG at quality 50, so every upload is a
            // JPEG. An unreadable URI or image ends in the catch, which toasts and sends nothing.
            BitmapFactory.decodeStream(in).compress(Bitmap.CompressFormat.JPEG, 50, jpeg);
        } catch (Exception e) {
            ToastUtil.show(this, "上传失败，请重新上传");
            return;
        }
        SkypParam param = new SkypParam();
        param.setOrderid(id);
        // One form part named "uploadData0" with file name "skyp.jpg"; the lesson is named by the
        // orderid in the URL, not in the body.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("uploadData0", "skyp.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray())).build();
        HelloWordModel.getInstance(this).uploadSkyp(url("uploadSkyp", param), body).enqueue(reload("上传成功"));
    }

    /** The picker's answer; a cancelled one adds nothing. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the camera, the picture is the URI that GetImageUtils kept when it launched the
        // camera; for the gallery, it comes from the returned Intent.
        if (resultCode == RESULT_OK && requestCode == GetImageUtils.CAMERA) {
            upload(GetImageUtils.imageUriFromCamera);
        } else if (resultCode == RESULT_OK && requestCode == GetImageUtils.GALLERY) {
            upload(data.getData());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Taps matter only in select mode; a second tap on a picked picture unpicks it, because
        // remove returns true and the add is skipped.
        if (select) {
            String path = data.get(position).getPicpath();
            if (!chosen.remove(path)) {
                chosen.add(path);
            }
            // Redraws so the check marks follow chosen.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_backl:
                finish();
                break;
            case R.id.txt_upload:
                GetImageUtils.showImagePickDialog(this, "上传乐谱");
                break;
            case R.id.txt_finish:
                if (chosen.isEmpty()) {
                    ToastUtil.show(this, "请选择乐谱!");
                    return;
                }
                // For example, picking URLs a and then b returns "a;b", in pick order.
                setResult(RESULT_OK, new Intent().putExtra("select_picpath", TextUtils.join(";", chosen)));
                finish();
                break;
        }
    }

    /**
     * Reads the activity's data, select and chosen on every getView, so it keeps no copy of the
     * rows.
     */
    private class SkypAdapter extends BaseAdapter {
        private final Context context;

        SkypAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled views are reused, so every bind below must reset every part of the row.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.skyp_item, parent, false);
            }
            final SkypBean.DataBean row = data.get(position);
            Glide.with(context).load(row.getPicpath()).into((ImageView) view.findViewById(R.id.img));
            ImageView check = view.findViewById(R.id.img_check);
            check.setVisibility(select ? View.VISIBLE : View.GONE);
            // The check state is looked up by URL, so two rows with the same picture URL show and
            // toggle together.
            check.setImageResource(chosen.contains(row.getPicpath()) ? R.drawable.dian_s : R.drawable.dian_n);
            View txt_delete = view.findViewById(R.id.txt_delete);
            txt_delete.setVisibility(select ? View.GONE : View.VISIBLE);
            // The listener is set again on each bind; otherwise a recycled view would delete the
            // row it showed before.
            txt_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(row);
                }
            });
            return view;
        }
    }
}
