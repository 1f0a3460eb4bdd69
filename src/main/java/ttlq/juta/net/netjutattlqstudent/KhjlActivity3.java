/*
 * Builds a lesson-record form for one student: onCreate reads the student and course ids from the
 * launching intent, binds the views and sends every tap to onClick. Star taps keep four rating
 * indexes, and the dictionary buttons fetch option lists from the server and append the chosen
 * option to an edit field. Photos from the camera or the gallery are compressed on a worker thread
 * and posted to mHandler, which adds them to datas and so to the grid. The but2 tap checks the
 * text fields and then posts 0x123 or 0x12345, and mHandler turns the form and datas into one
 * multipart request. The screen finishes once the server answers with the success message.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bither.util.NativeUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.FbkcBean;
import ttlq.juta.net.netjutattlqstudent.bean.GkkLbtParam;
import ttlq.juta.net.netjutattlqstudent.bean.InsertXxKcJlParam;
import ttlq.juta.net.netjutattlqstudent.bean.InsertXxKcJlParam2;
import ttlq.juta.net.netjutattlqstudent.bean.LxbsBean;
import ttlq.juta.net.netjutattlqstudent.bean.LxfwBean;
import ttlq.juta.net.netjutattlqstudent.bean.LxjzBean;
import ttlq.juta.net.netjutattlqstudent.bean.LxsxBean;
import ttlq.juta.net.netjutattlqstudent.bean.LxydBean;
import ttlq.juta.net.netjutattlqstudent.model.GridViewAddImgesAdpter;
import ttlq.juta.net.netjutattlqstudent.utils.AuthResult;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.DateUtil;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.PayResult;
import ttlq.juta.net.netjutattlqstudent.utils.SelectWheelView;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * Silences the lint warning raised by the anonymous Handler subclass assigned to mHandler; being
 * an inner class, it keeps a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class KhjlActivity3 extends BaseActivity implements View.OnClickListener {

    /**
     * These two msg.what codes are compared in mHandler next to 0xAAAAAAAA, 0x12345 and 0x123, so
     * all five values must stay distinct.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private LinearLayout linear_ktbx;
    private ImageView img_my_shezhi;
    private TextView txt_name;
    private Button but1,but2;
    /**
     * Each array holds five star views, bound in onCreate in index order 0 to 4. The ChangeStar
     * methods read the drawable shown on each view to tell lit from dark, so the views themselves
     * carry the rating state.
     */
    private ImageView [] classPerformStars =new ImageView[5];
    private ImageView [] rhythmStars = new ImageView[5];
    private ImageView [] noteStars = new ImageView[5];
    private ImageView [] consistencyStars = new ImageView[5];


    /**
     * Each of these four ints is -1 until a star in its row is tapped, and otherwise holds the
     * index (0 to 4) of the last lit star. The submit branches send the value plus one, so three
     * lit stars (index 2) go out as "3" and an unrated row would go out as "0".
     */
    private int classPerformMax = -1;//上课表现
    private int rhythmMax = -1;//节奏准确度
    private int noteMax = -1;//音符准确度
    private int consistencyMax = -1;//连贯性
    /**
     * Read from the "JuTa" preferences: user_id and user_token are sent with every request,
     * user_id is also sent as the teacher id, and juta_user_pic is the second avatar.
     */
    private SharedPreferences sp;
    private TextView txt_seqp, txt_sefw, txt_sebs, txt_sesx, txt_sejz, txt_sezyyd, txt_time;
    /**
     * Filled from intent extras in onCreate and never changed afterwards; any of them is null when
     * the caller did not put that extra.
     */
    private String stuName, stuId,stuPath,type,orderId,kcId;
    private EditText edit_qp, edit_fw, edit_remark, edit_pj, edit_bs, edit_sx, edit_jz, edit_yd;
    /**
     * Only the latest bottom sheet from showdialog is kept, so its three button listeners always
     * dismiss the dialog most recently built.
     */
    private Dialog dialog;
    private GridView gw;

    /**
     * Holds one map per picture, with the key "path" holding the absolute path of a compressed
     * file. The grid click handler and both submit branches read that key, and photoPath is the
     * only place that adds to the list.
     */
    private List<Map<String, Object>> datas;
    private GridViewAddImgesAdpter gridViewAddImgesAdpter;
    private ImageView img;
    private ImageView img2;
    /**
     * Sets up the screen without sending anything; the first requests are made when a dictionary
     * label or but2 is tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khjl3);
        TtlqApplication.getmInstance().onActivityCreate(this);
        // Both the submit requests and the dictionary requests read the user id and token from
        // these preferences at the moment each request is built.
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        stuName = getIntent().getStringExtra("stuName");
        stuId = getIntent().getStringExtra("stuid");
        stuPath = getIntent().getStringExtra("stuPath");
        type = getIntent().getStringExtra("type");
        kcId = getIntent().getStringExtra("kcId");
        orderId = getIntent().getStringExtra("orderId");
        linear_ktbx = findViewById(R.id.linear_ktbx);
        img_my_shezhi = findViewById(R.id.img_my_shezhi);
        txt_name = findViewById(R.id.txt_name);
        but1 = findViewById(R.id.but1);
        but2 = findViewById(R.id.but2);
        txt_seqp = findViewById(R.id.txt_seqp);
        txt_sefw = findViewById(R.id.txt_sefw);
        txt_sebs = findViewById(R.id.txt_sebs);
        txt_sesx = findViewById(R.id.txt_sesx);
        txt_sejz = findViewById(R.id.txt_sejz);
        txt_sezyyd = findViewById(R.id.txt_sezyyd);
        edit_qp = findViewById(R.id.edit_qp);
        edit_fw = findViewById(R.id.edit_fw);
        edit_remark = findViewById(R.id.edit_remark);
        edit_pj = findViewById(R.id.edit_pj);
        edit_bs = findViewById(R.id.edit_bs);
        edit_sx = findViewById(R.id.edit_sx);
        edit_jz = findViewById(R.id.edit_jz);
        edit_yd = findViewById(R.id.edit_yd);


        // The index written here must match the number passed to ChangeStar_* in onClick, since
        // those methods light stars 0..n by array position.
        classPerformStars[0] = findViewById(R.id.sk_img0);
        classPerformStars[1] = findViewById(R.id.sk_img1);
        classPerformStars[2] = findViewById(R.id.sk_img2);
        classPerformStars[3] = findViewById(R.id.sk_img3);
        classPerformStars[4] = findViewById(R.id.sk_img4);
        //节奏
        rhythmStars[0] = findViewById(R.id.jz_img0);
        rhythmStars[1] = findViewById(R.id.jz_img1);
        rhythmStars[2] = findViewById(R.id.jz_img2);
        rhythmStars[3] = findViewById(R.id.jz_img3);
        rhythmStars[4] = findViewById(R.id.jz_img4);
        //音符
        noteStars[0] = findViewById(R.id.yf_img0);
        noteStars[1] = findViewById(R.id.yf_img1);
        noteStars[2] = findViewById(R.id.yf_img2);
        noteStars[3] = findViewById(R.id.yf_img3);
        noteStars[4] = findViewById(R.id.yf_img4);
        //连贯
        consistencyStars[0] = findViewById(R.id.lg_img0);
        consistencyStars[1] = findViewById(R.id.lg_img1);
        consistencyStars[2] = findViewById(R.id.lg_img2);
        consistencyStars[3] = findViewById(R.id.lg_img3);
        consistencyStars[4] = findViewById(R.id.lg_img4);



        // Every button, label and star uses this activity as its listener, so onClick picks the
        // action by view id.
        but1.setOnClickListener(this);
        but2.setOnClickListener(this);
        txt_sefw.setOnClickListener(this);
        txt_seqp.setOnClickListener(this);
        txt_sebs.setOnClickListener(this);
        txt_sesx.setOnClickListener(this);
        txt_sejz.setOnClickListener(this);
        txt_sezyyd.setOnClickListener(this);
        classPerformStars[0].setOnClickListener(this);
        classPerformStars[1].setOnClickListener(this);
        classPerformStars[2].setOnClickListener(this);
        classPerformStars[3].setOnClickListener(this);
        classPerformStars[4].setOnClickListener(this);

        rhythmStars[0].setOnClickListener(this);
        rhythmStars[1].setOnClickListener(this);
        rhythmStars[2].setOnClickListener(this);
        rhythmStars[3].setOnClickListener(this);
        rhythmStars[4].setOnClickListener(this);

        noteStars[0].setOnClickListener(this);
        noteStars[1].setOnClickListener(this);
        noteStars[2].setOnClickListener(this);
        noteStars[3].setOnClickListener(this);
        noteStars[4].setOnClickListener(this);

        consistencyStars[0].setOnClickListener(this);
        consistencyStars[1].setOnClickListener(this);
        consistencyStars[2].setOnClickListener(this);
        consistencyStars[3].setOnClickListener(this);
        consistencyStars[4].setOnClickListener(this);

        txt_time = findViewById(R.id.txt_time);
        img = findViewById(R.id.img);
        img2 = findViewById(R.id.img2);
        linear = findViewById(R.id.linear);

        linear.setOnClickListener(this);
        img_my_shezhi.setOnClickListener(this);
        // Only displayed; the submit branches call DateUtil again when they build the request, so
        // the time sent is the time of submission.
        txt_time.setText(DateUtil.getNowTime());


        gw = findViewById(R.id.gw);
        // The list is created empty before the adapter is built and handed to it; photoPath later
        // adds to it and calls notifyDataSetChanged to show new pictures.
        datas = new ArrayList<>();
        gridViewAddImgesAdpter = new GridViewAddImgesAdpter(datas, this);
        gw.setAdapter(gridViewAddImgesAdpter);
        gw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap on an item that has a stored path opens that picture in PhotoActivity. An
                // index past the end of datas, or an entry without "path", throws inside the try,
                // and the catch opens the camera/gallery sheet instead.
                try {
                    if (datas != null && datas.get(i).get("path").toString() != null) {
                        Intent intent = new Intent(KhjlActivity3.this, PhotoActivity.class);
                        intent.putExtra("picpath", datas.get(i).get("path").toString());
                        startActivity(intent);
                    } else {
                        showdialog();
                    }
                } catch (Exception e) {
                    showdialog();
                }
            }
        });

        txt_name.setText(stuName);

        // Loads the student picture from the stuPath extra, crops it to the centre and shows it as
        // a circle through a RoundedBitmapDrawable in place of the plain bitmap.
        Glide.with(this)
                .load(stuPath)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(img) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        img.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // Same circular loading for the logged-in user's picture, taken from the juta_user_pic
        // preference.
        Glide.with(this)
                .load(sp.getString("juta_user_pic", null))
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(img2) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        img2.setImageDrawable(circularBitmapDrawable);
                    }
                });

        try {
            // Set visible first so that the panel stays visible when type is null: then
            // type.equals throws, and the empty catch skips both branches.
            linear_ktbx.setVisibility(View.VISIBLE);
            // Only the "ktbx" type keeps the rating panel; it is the same value that, in onClick,
            // makes the four star ratings required and selects the 0x123 request.
            if (type.equals("ktbx")){
                linear_ktbx.setVisibility(View.VISIBLE);
            }else{
                linear_ktbx.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }


    }


    /**
     * Shows a full-width sheet at the bottom of the screen with camera, gallery and cancel
     * choices. Each choice dismisses the sheet before doing anything else.
     */
    public void showdialog() {
        View inflate = LayoutInflater.from(KhjlActivity3.this).inflate(R.layout.dialog_add_picture, null);
        TextView tv_camera = inflate.findViewById(R.id.tv_camera);
        TextView tv_gallery = inflate.findViewById(R.id.tv_gallery);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        dialog = new Dialog(KhjlActivity3.this, R.style.custom_dialog);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        // Gravity BOTTOM plus a width equal to the display width makes the dialog span the screen
        // along its lower edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为全屏
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.show();
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Dismissing first means the sheet is already closed when the camera or gallery activity
        // returns.
        tv_camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                camera();
            }
        });
        tv_gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gallery();
            }
        });

    }

    private LinearLayout linear;
    /**
     * These request codes route results in onActivityResult, and REQUEST_PERMISSION_CODE routes
     * the camera permission answer in onRequestPermissionsResult.
     */
    private final int PHOTO_REQUEST_CAREMA = 99;// 拍照
    private final int PHOTO_REQUEST_GALLERY = 992;// 从相册中选择
    /**
     * Set by camera() before capture and read in onActivityResult to find where the camera wrote
     * the picture; a new file name is made on every camera() call.
     */
    private File tempFile;
    /**
     * Resolved once when the activity object is built. camera() and uploadImage both create the
     * folder with mkdir, which makes only the last level of the path.
     */
    private final String IMAGE_DIR = Environment.getExternalStorageDirectory()
            + "/gridview/";

    private final String PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final int REQUEST_PERMISSION_CODE = 101;

    /**
     * Created on the main thread, so every branch runs on the UI thread. Background threads post
     * here instead of touching datas, the adapter or toasts themselves. Messages are routed only
     * by msg.what: 0xAAAAAAAA comes from uploadImage, 0x12345 and 0x123 come from the submit button,
     * and SDK_PAY_FLAG comes from the pay thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // obj is the absolute path of a compressed picture posted by the uploadImage thread;
            // photoPath adds it to the grid on this thread.
            if (msg.what == 0xAAAAAAAA){
                photoPath(msg.obj.toString());
            }else if (msg.what == SDK_PAY_FLAG) {
                // The cast is unchecked: obj is the result map that PayTask.payV2 returned on the
                // pay thread.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(KhjlActivity3.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(KhjlActivity3.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }else if (msg.what == SDK_AUTH_FLAG) {
                @SuppressWarnings("unchecked")
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                String resultStatus = authResult.getResultStatus();
                // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    Toast.makeText(KhjlActivity3.this, "授权成功", Toast.LENGTH_SHORT).show();
                } else {
                    // 其他状态值则为授权失败
                    Toast.makeText(KhjlActivity3.this, "授权失败", Toast.LENGTH_SHORT).show();
                }
            }else if (msg.what == 0x12345){
                // One builder gathers a part for every picture, so the request sent at the last
                // index carries all of them.
                MultipartBody.Builder builder = new MultipartBody.Builder();
                if (datas.size() >= 1) {
                    for (int i = 0; i < datas.size(); i++) {
                        String path = datas.get(i).get("path").toString();
                        File file = new File(path);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                        // Parts are named uploadData0, uploadData1 and so on in datas order; with
                        // three pictures the names are uploadData0 to uploadData2.
                        builder.addFormDataPart("uploadData" + i, file.getName(), requestBody);
                        builder.setType(MultipartBody.FORM);
                        // A body is built on each pass, but only the one built at the last index
                        // is passed to the request below.
                        MultipartBody multipartBody = builder.build();
                        // The request is sent once, after the last part is added: for three
                        // pictures at i == 2.
                        if (i == datas.size() - 1) {
                            InsertXxKcJlParam insertXxKcJlParam = new InsertXxKcJlParam();
                            insertXxKcJlParam.setClasshours(DateUtil.getNowTime());
                            insertXxKcJlParam.setCourse(edit_qp.getText().toString().trim());
                            insertXxKcJlParam.setExercises(edit_bs.getText().toString().trim());
                            insertXxKcJlParam.setHandtype(edit_sx.getText().toString().trim());
                            insertXxKcJlParam.setPoints(edit_yd.getText().toString().trim());
                            insertXxKcJlParam.setPracrange(edit_fw.getText().toString().trim());
                            insertXxKcJlParam.setRemark(edit_remark.getText().toString().trim());
                            insertXxKcJlParam.setRhythm(edit_jz.getText().toString().trim());
                            insertXxKcJlParam.setStudentid(stuId);
                            insertXxKcJlParam.setTeacherid(sp.getString("user_id", null));
                            insertXxKcJlParam.setTtextelu(edit_pj.getText().toString().trim());
                            insertXxKcJlParam.setMobiletype("1");

                            // The form object's toString is Base64-encoded and appended to the
                            // service URL together with the user id, token and current time from
                            // SystemDatas, so all form fields travel in the URL and only the
                            // pictures travel in the body.
                            final String encodedStr = Base64Tool.encodedStr(insertXxKcJlParam.toString());
                            String data = SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");
                            String url = SystemDatas.GetService_URL("saveOffinleJl");
                            // Retrofit's default Android callback runs on the main thread, so the
                            // callback can show toasts and call finish directly.
                            HelloWordModel.getInstance(KhjlActivity3.this).saveOfflieJl(url + encodedStr + data, multipartBody).enqueue(new retrofit2.Callback<FbkcBean>() {
                                @Override
                                public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                                    try {
                                        // A null body, or a null message, throws here and the
                                        // empty catch hides it, so the user sees no message in
                                        // that case.
                                        if (response.body().getMsg().equals("成功")) {
                                            ToastUtil.show(KhjlActivity3.this, "评价成功!");
                                            // Closing the screen only on the success message keeps
                                            // the typed form in place for another try after any
                                            // other reply.
                                            finish();
                                        } else {
                                            ToastUtil.show(KhjlActivity3.this, response.body().getMsg());
                                        }
                                    }catch (Exception e) {

                                    }
                                }

                                // A network failure gives no feedback and leaves the form as it
                                // was.
                                @Override
                                public void onFailure(Call<FbkcBean> call, Throwable t) {

                                }
                            });
                        }

                    }

                }else {
                    // With no pictures a single empty part named uploadData0 is still added,
                    // because OkHttp's MultipartBody.Builder.build throws when no part was added.
                    MultipartBody.Builder builder2 = new MultipartBody.Builder();
                    builder2.addFormDataPart("uploadData" + 0, "", RequestBody.create(null, ""));
                    builder2.setType(MultipartBody.FORM);
                    MultipartBody multipartBody2 = builder2.build();
                    InsertXxKcJlParam insertXxKcJlParam = new InsertXxKcJlParam();
                    insertXxKcJlParam.setClasshours(DateUtil.getNowTime());
                    insertXxKcJlParam.setCourse(edit_qp.getText().toString().trim());
                    insertXxKcJlParam.setExercises(edit_bs.getText().toString().trim());
                    insertXxKcJlParam.setHandtype(edit_sx.getText().toString().trim());
                    insertXxKcJlParam.setPoints(edit_yd.getText().toString().trim());
                    insertXxKcJlParam.setPracrange(edit_fw.getText().toString().trim());
                    insertXxKcJlParam.setRemark(edit_remark.getText().toString().trim());
                    insertXxKcJlParam.setRhythm(edit_jz.getText().toString().trim());
                    insertXxKcJlParam.setStudentid(stuId);
                    insertXxKcJlParam.setTeacherid(sp.getString("user_id", null));
                    insertXxKcJlParam.setTtextelu(edit_pj.getText().toString().trim());
                    insertXxKcJlParam.setMobiletype("1");
                    final String encodedStr = Base64Tool.encodedStr(insertXxKcJlParam.toString());
                    String data = SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");
                    String url = SystemDatas.GetService_URL("saveOffinleJl");
                    HelloWordModel.getInstance(KhjlActivity3.this).saveOfflieJl(url + encodedStr + data, multipartBody2).enqueue(new retrofit2.Callback<FbkcBean>() {
                        @Override
                        public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                            try {
                                if (response.body().getMsg().equals("成功")) {
                                    ToastUtil.show(KhjlActivity3.this, "评价成功!");
                                    finish();
                                } else {
                                    ToastUtil.show(KhjlActivity3.this, response.body().getMsg());
                                }
                            }catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFailure(Call<FbkcBean> call, Throwable t) {

                        }
                    });
                }
            }else if (msg.what == 0x123){
                // This branch differs from 0x12345 in using InsertXxKcJlParam2, the
                // saveCourserecord service, the four star ratings, orderId as course id and the
                // DateUtil getNowTime5 format.
                MultipartBody.Builder builder = new MultipartBody.Builder();
                if (datas.size() >= 1) {
                    for (int i = 0; i < datas.size(); i++) {
                        String path = datas.get(i).get("path").toString();
                        File file = new File(path);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                        builder.addFormDataPart("uploadData" + i, file.getName(), requestBody);
                        builder.setType(MultipartBody.FORM);
                        MultipartBody multipartBody = builder.build();
                        if (i == datas.size() - 1) {
                            InsertXxKcJlParam2 insertXxKcJlParam2 = new InsertXxKcJlParam2();
                            // The class hours and the end time are both taken from the clock while
                            // the request is built, so they hold the same moment up to a few
                            // milliseconds.
                            insertXxKcJlParam2.setClasshours(DateUtil.getNowTime5());
                            insertXxKcJlParam2.setCourse(edit_qp.getText().toString().trim());
                            // As in the no-photo branch below, the course id is orderId and tostuelu is "0".
                            insertXxKcJlParam2.setCourseid(orderId);
                            insertXxKcJlParam2.setExercises(edit_bs.getText().toString().trim());
                            insertXxKcJlParam2.setHandtype(edit_sx.getText().toString().trim());
                            insertXxKcJlParam2.setPoints(edit_yd.getText().toString().trim());
                            insertXxKcJlParam2.setPracrange(edit_fw.getText().toString().trim());
                            insertXxKcJlParam2.setRemark(edit_remark.getText().toString().trim());
                            insertXxKcJlParam2.setRhythm(edit_jz.getText().toString().trim());
                            insertXxKcJlParam2.setStudentid(stuId);
                            insertXxKcJlParam2.setTostuelu("0");
                            // toteachelu and classflag are fixed strings here and are not taken
                            // from any input.
                            insertXxKcJlParam2.setToteachelu("5");
                            insertXxKcJlParam2.setTeacherid(sp.getString("user_id", null));
                            insertXxKcJlParam2.setTtextelu(edit_pj.getText().toString().trim());
                            insertXxKcJlParam2.setMobiletype("1");
                            insertXxKcJlParam2.setClassflag("1");
                            // Each rating goes out as the stored index plus one: four lit stars
                            // leave classPerformMax at 3, which is sent as "4".
                            insertXxKcJlParam2.setForm(classPerformMax+1+"");//上课表现
                            insertXxKcJlParam2.setNoteaccuracy(noteMax+1+"");//音符的准确度
                            insertXxKcJlParam2.setRhyaccuracy(rhythmMax+1+"");//节奏的准确度
                            insertXxKcJlParam2.setConsistency(consistencyMax+1+"");//连贯性的准确度
                            insertXxKcJlParam2.setEndtime(DateUtil.getNowTime5());
                            final String encodedStr = Base64Tool.encodedStr(insertXxKcJlParam2.toString());
                            String data = SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");
                            String url = SystemDatas.GetService_URL("saveCourserecord");
                            HelloWordModel.getInstance(KhjlActivity3.this).saveCourserecord(url + encodedStr + data, multipartBody).enqueue(new retrofit2.Callback<FbkcBean>() {
                                @Override
                                public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                                    try {
                                        if (response.body().getMsg().equals("成功")) {
                                            ToastUtil.show(KhjlActivity3.this, "评价成功!");
                                            finish();
                                        }else if (response.body().getRet().equals("10003")) {
                                            Tools.LoginOutActivity(KhjlActivity3.this);
                                        }else {
                                            ToastUtil.show(KhjlActivity3.this, response.body().getMsg());
                                        }
                                    }catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFailure(Call<FbkcBean> call, Throwable t) {

                                }
                            });
                        }

                    }

                }else {
                    // The empty placeholder part lets build() succeed when there are no pictures,
                    // as in the 0x12345 branch.
                    MultipartBody.Builder builder2 = new MultipartBody.Builder();
                    builder2.addFormDataPart("uploadData" + 0, "", RequestBody.create(null, ""));
                    builder2.setType(MultipartBody.FORM);
                    MultipartBody multipartBody2 = builder2.build();
                    InsertXxKcJlParam2 insertXxKcJlParam2 = new InsertXxKcJlParam2();
                    insertXxKcJlParam2.setClasshours(DateUtil.getNowTime5());
                    insertXxKcJlParam2.setCourse(edit_qp.getText().toString().trim());
                    insertXxKcJlParam2.setCourseid(orderId);
                    insertXxKcJlParam2.setExercises(edit_bs.getText().toString().trim());
                    insertXxKcJlParam2.setTostuelu("0");
                    insertXxKcJlParam2.setToteachelu("5");
                    insertXxKcJlParam2.setHandtype(edit_sx.getText().toString().trim());
                    insertXxKcJlParam2.setPoints(edit_yd.getText().toString().trim());
                    insertXxKcJlParam2.setPracrange(edit_fw.getText().toString().trim());
                    insertXxKcJlParam2.setRemark(edit_remark.getText().toString().trim());
                    insertXxKcJlParam2.setRhythm(edit_jz.getText().toString().trim());
                    insertXxKcJlParam2.setStudentid(stuId);
                    insertXxKcJlParam2.setTeacherid(sp.getString("user_id", null));
                    insertXxKcJlParam2.setTtextelu(edit_pj.getText().toString().trim());
                    insertXxKcJlParam2.setMobiletype("1");
                    insertXxKcJlParam2.setClassflag("1");
                    insertXxKcJlParam2.setForm(classPerformMax+1+"");//上课表现
                    insertXxKcJlParam2.setNoteaccuracy(noteMax+1+"");//音符的准确度
                    insertXxKcJlParam2.setRhyaccuracy(rhythmMax+1+"");//节奏的准确度
                    insertXxKcJlParam2.setConsistency(consistencyMax+1+"");//连贯性的准确度
                    insertXxKcJlParam2.setEndtime(DateUtil.getNowTime5());
                    final String encodedStr = Base64Tool.encodedStr(insertXxKcJlParam2.toString());
                    String data = SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");
                    String url = SystemDatas.GetService_URL("saveCourserecord");
                    // This callback shows the server message for any reply other than success and
                    // does not check ret code 10003.
                    HelloWordModel.getInstance(KhjlActivity3.this).saveCourserecord(url + encodedStr + data, multipartBody2).enqueue(new retrofit2.Callback<FbkcBean>() {
                        @Override
                        public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                            try {
                                if (response.body().getMsg().equals("成功")) {
                                    ToastUtil.show(KhjlActivity3.this, "评价成功!");
                                    finish();
                                } else {
                                    ToastUtil.show(KhjlActivity3.this, response.body().getMsg());
                                }
                            }catch (Exception e) {

                            }
                        }

                        @Override
                        public void onFailure(Call<FbkcBean> call, Throwable t) {

                        }
                    });
                }
            }
        }
    };



    /**
     * 调用摄像头
     */
    public void camera() {
        // Nothing is created or launched without mounted external storage; a toast is shown
        // instead.
        if (hasSdcard()) {
            File dir = new File(IMAGE_DIR);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The time in milliseconds in the name keeps each capture from overwriting an earlier
            // one in the same folder.
            tempFile = new File(dir, System.currentTimeMillis() + "_" + PHOTO_FILE_NAME);
            Uri uri;
            //判断版本
            if (Build.VERSION.SDK_INT >= 24) {   //如果在Android7.0以上,使用FileProvider获取Uri
                // FileProvider.getUriForFile throws IllegalArgumentException unless this authority
                // names a provider declared in the manifest whose paths include IMAGE_DIR.
                uri = FileProvider.getUriForFile(this, "ttlq.juta.net.netjutattlqstudent", tempFile);

            } else {    //否则使用Uri.fromFile(file)方法获取Uri
                uri = Uri.fromFile(tempFile);
            }
            //1.判断权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //2.请求权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CODE);
            } else {//有权限
                // With EXTRA_OUTPUT the camera app writes the full picture to tempFile, which is
                // why onActivityResult reads tempFile instead of the returned intent.
                Intent intent1 = new Intent();
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The read grant lets the camera app open the content URI that FileProvider
                // returns.
                intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(intent1, PHOTO_REQUEST_CAREMA);
            }
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera request uses REQUEST_PERMISSION_CODE, so a grant leads straight back
        // into camera().
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An empty grantResults array, as when the request is interrupted, leaves isGrant
            // false and shows the refusal toast.
            boolean isGrant = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isGrant = true;
                } else {
                    isGrant = false;
                    break;
                }
            }

            if (isGrant) {
                // Calling camera() again makes a new tempFile name and, now that permission is
                // held, launches capture.
                camera();
            } else {
                Toast.makeText(this, "该功能需要授权方可使用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 判断sdcard是否被挂载
     */
    public boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; read-only or removed storage returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 调用相册
     */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result arrives in onActivityResult under PHOTO_REQUEST_GALLERY with the picked
        // image's content URI in data.
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_REQUEST_CAREMA:
                // Every result code except RESULT_CANCELED goes on, and the file itself is read
                // from tempFile.
                if (resultCode != RESULT_CANCELED) {
                    if (hasSdcard()) {
                        if (tempFile != null) {
                            // The camera picture goes through the same compression step as gallery
                            // pictures before it reaches datas.
                            uploadImage(tempFile.getPath());
                        } else {
                            Toast.makeText(this, "相机异常请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_SHORT).show();
                    }
                }

                break;

            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    String imagePath = null;
                    Uri imageUri = data.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // The query asks only for the DATA column, the picture's file path;
                    // managedQuery ties the cursor to this activity's lifecycle.
                    Cursor cursor = managedQuery(imageUri, filePathColumn, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        imagePath = cursor.getString(column_index);
                    }
                    // A provider with no cursor or no file path gives no picture to add.
                    if (imagePath != null) {
                        uploadImage(imagePath);
                    }
                }
                break;
        }

    }

    /**
     * Compresses the picture on a new thread and posts the compressed file's path to mHandler;
     * nothing is sent to the server here, and the form request is sent only when but2 is tapped.
     */
    private void uploadImage(final String imagePath) {
        Thread t = new Thread() {
            public void run() {
                // This local tempFile hides the field of the same name; the field is not changed
                // here.
                File tempFile = new File(imagePath);
                boolean exists = tempFile.exists();
                //创建存放压缩图片的文件夹
                File dir = new File(IMAGE_DIR);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // Each compressed copy gets a name with the current time in milliseconds, so
                // adding the same picture twice gives two files and two grid entries.
                File myCaptureFile = new File(dir + "/suggest_photo" + System.currentTimeMillis() + ".jpg");
                try {
                    // Quality 50. Any exception is swallowed; the output path is posted only when
                    // the compressed file was written.
                    NativeUtil.compressBitmap(imagePath, myCaptureFile.getAbsolutePath(), 50);
                } catch (Exception e) {
                }
                exists = myCaptureFile.exists();
                // The message carries the path as obj under 0xAAAAAAAA, which mHandler hands to
                // photoPath on the main thread, the thread that may change datas and the adapter.
                Message msg = new Message();
                msg.what = 0xAAAAAAAA;
                msg.obj = myCaptureFile.getAbsolutePath();
                if (exists) {
                    // When compression fails and no file exists, nothing is posted and the grid
                    // does not change.
                    mHandler.sendMessage(msg);
                }
            }
        };
        // The thread is started and not joined, so onActivityResult returns at once and the
        // picture shows up later.
        t.start();


    }


    @Override
    public void onClick(View v) {
        // Every listener set in onCreate ends here; unlisted ids fall through the switch and do
        // nothing.
        switch (v.getId()) {
            case R.id.linear:
                // CourseRecordActivity receives the student id under the key "id", while this screen
                // reads it from "stuid".
                Intent intent = new Intent(KhjlActivity3.this, CourseRecordActivity.class);
                intent.putExtra("stuName", stuName);
                intent.putExtra("id", stuId);
                intent.putExtra("stuPath", stuPath);
                startActivity(intent);
                break;

            case R.id.img_my_shezhi:
                finish();

                break;

            case R.id.img:
                try {
                    // payV2 blocks until the payment flow ends, so it runs on a separate thread
                    // and hands its result to mHandler.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(KhjlActivity3.this);
                            // The order string is a fixed literal, and the true argument asks the
                            // SDK to show its loading view; the returned map holds the status that
                            // mHandler checks.
                            Map<String, String> result = alipay.payV2("alipay_sdk=alipay-sdk-java-3.7.4.ALL&app_id=YOUR_APP_ID&biz_content=%7B%22body%22%3A%22%E5%9F%BA%E7%A1%80%E7%BB%83%E4%B9%A0%22%2C%22out_trade_no%22%3A%2216a2004774d1155fcb5000000%22%2C%22product_code%22%3A%22QUICK_MSECURITY_PAY%22%2C%22subject%22%3A%22%E5%9F%BA%E7%A1%80%E7%BB%83%E4%B9%A0%22%2C%22timeout_express%22%3A%2230m%22%2C%22total_amount%22%3A%220.01%22%7D&charset=utf-8&format=json&method=alipay.trade.app.pay&notify_url=http%3A%2F%2Flocalhost%3A8080%2Fttlqapi%2Fv1%2Falipay%2Fnotify_ali.do&sign=YOUR_SIGN&sign_type=RSA2&timestamp=2019-04-15+16%3A02%3A04&version=1.0", true);
                            Log.i("msp", result.toString());

                            // The result map goes to the main thread under SDK_PAY_FLAG, where the
                            // success or failure toast is shown.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }catch (Exception e){

                }

                break;

            case R.id.but1:
                break;

            case R.id.but2:

                // The fields are checked in a fixed order and the first empty one stops the chain
                // with its own toast, so one tap reports at most one missing field.
                if (edit_qp.getText().toString().trim() == null | edit_qp.getText().toString().trim().equals("")) {
                    ToastUtil.show(KhjlActivity3.this, "请输入曲谱名称!");
                } else if (edit_bs.getText().toString().trim() == null | edit_bs.getText().toString().trim().equals("")) {
                    ToastUtil.show(KhjlActivity3.this, "请输入练习遍数!");
                } else if (edit_sx.getText().toString().trim() == null | edit_sx.getText().toString().trim().equals("")) {
                    ToastUtil.show(KhjlActivity3.this, "请输入手型!");
                } else if (edit_yd.getText().toString().trim() == null | edit_yd.getText().toString().trim().equals("")) {
                    ToastUtil.show(KhjlActivity3.this, "请输入注意要点!");
                } else if (edit_fw.getText().toString().trim() == null | edit_fw.getText().toString().trim().equals("")) {
                    ToastUtil.show(KhjlActivity3.this, "请输入练习范围!");
                } else if (edit_remark.getText().toString().trim() == null | edit_remark.getText().toString().trim().equals("")) {
                    ToastUtil.show(KhjlActivity3.this, "请输入其他!");
                } else if (edit_jz.getText().toString().trim() == null | edit_jz.getText().toString().trim().equals("")) {
                    ToastUtil.show(KhjlActivity3.this, "请输入节奏!");
                } else if (edit_pj.getText().toString().trim() == null | edit_pj.getText().toString().trim().equals("")) {
                    ToastUtil.show(KhjlActivity3.this, "请输入评价!");
                } else {
                    // Only for "ktbx" must all four ratings be set (not -1) before sending 0x123.
                    // Other types send 0x12345 and ignore the ratings.
                    if ("ktbx".equals(type)) {
                        if (classPerformMax == -1) {
                            ToastUtil.show(KhjlActivity3.this, "请选择上课表现星数!");
                        } else if (rhythmMax == -1) {
                            ToastUtil.show(KhjlActivity3.this, "请选择节奏准确度星数!");
                        } else if (noteMax == -1) {
                            ToastUtil.show(KhjlActivity3.this, "请选择音符准确度星数!");
                        } else if (consistencyMax == -1) {
                            ToastUtil.show(KhjlActivity3.this, "请选择连贯性星数!");
                        }else
                        {
                            mHandler.sendEmptyMessage(0x123);
                        }
                    } else {
                        mHandler.sendEmptyMessage(0x12345);
                    }

                }
                break;

            case R.id.sk_img0://上课表现
                ChangeStar_sk(0);
                break;

            case R.id.sk_img1:
                ChangeStar_sk(1);
                break;

            case R.id.sk_img2:
                ChangeStar_sk(2);
                break;

            case R.id.sk_img3:
                ChangeStar_sk(3);
                break;

            case R.id.sk_img4:
                ChangeStar_sk(4);
                break;

            case R.id.lg_img0://连贯性
                ChangeStar_lg(0);
                break;

            case R.id.lg_img1:
                ChangeStar_lg(1);
                break;

            case R.id.lg_img2:
                ChangeStar_lg(2);
                break;

            case R.id.lg_img3:
                ChangeStar_lg(3);
                break;

            case R.id.lg_img4:
                ChangeStar_lg(4);
                break;

            case R.id.yf_img0://音符准确
                ChangeStar_yf(0);
                break;

            case R.id.yf_img1:
                ChangeStar_yf(1);
                break;

            case R.id.yf_img2:
                ChangeStar_yf(2);
                break;

            case R.id.yf_img3:
                ChangeStar_yf(3);
                break;

            case R.id.yf_img4:
                ChangeStar_yf(4);
                break;

            case R.id.jz_img0://节奏准确
                ChangeStar_jz(0);
                break;

            case R.id.jz_img1:
                ChangeStar_jz(1);
                break;

            case R.id.jz_img2:
                ChangeStar_jz(2);
                break;

            case R.id.jz_img3:
                ChangeStar_jz(3);
                break;

            case R.id.jz_img4:
                ChangeStar_jz(4);
                break;

            case R.id.txt_seqp:

                break;

            // Fetches an option list with a request that carries only the mobile type, then shows
            // the names in a wheel dialog that writes into edit_bs. The txt_sefw, txt_sesx,
            // txt_sejz and txt_sezyyd cases repeat this pattern for their own service and edit
            // field.
            case R.id.txt_sebs://遍数
                GkkLbtParam gkkLbtParam = new GkkLbtParam();
                gkkLbtParam.setMobiletype("1");
                // All cases of a switch share one block scope for their locals, so each case
                // numbers its variables (encodedStr2, data2 and so on) to avoid redeclaring a
                // name.
                final String encodedStr = Base64Tool.encodedStr(gkkLbtParam.toString());
                String data = SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");
                String url = SystemDatas.GetService_URL("getLxbs");
                HelloWordModel.getInstance(this).getLxbs(url + encodedStr + data).enqueue(new Callback<LxbsBean>() {
                    @Override
                    public void onResponse(Call<LxbsBean> call, Response<LxbsBean> response) {
                        try {
                            if (response.body().getMsg().equals("成功"))

                            {
                                // A null or empty list opens no dialog and the tap has no visible
                                // effect.
                                if (response.body().getData() != null && response.body().getData().size() >= 1) {
                                    String dic_code[] = new String[response.body().getData().size()];
                                    for (int i = 0; i < dic_code.length; i++) {
                                        dic_code[i] = response.body().getData().get(i).getDicName();
                                        // The dialog opens once, after the last name is stored, so
                                        // it always receives the full array; for a list of three
                                        // names it opens at i == 2.
                                        if (i == dic_code.length - 1) {
                                            newDialog(dic_code, edit_bs);
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onFailure(Call<LxbsBean> call, Throwable t) {

                    }
                });
                break;
            // Same flow as txt_sebs, using the getLxfw service and writing into edit_fw.
            case R.id.txt_sefw://范围
                GkkLbtParam gkkLbtParam2 = new GkkLbtParam();
                gkkLbtParam2.setMobiletype("1");
                final String encodedStr2 = Base64Tool.encodedStr(gkkLbtParam2.toString());
                String data2 = SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");
                String url2 = SystemDatas.GetService_URL("getLxfw");
                HelloWordModel.getInstance(this).getLxfw(url2 + encodedStr2 + data2).enqueue(new Callback<LxfwBean>() {
                    @Override
                    public void onResponse(Call<LxfwBean> call, Response<LxfwBean> response) {
                        try {
                            if (response.body().getMsg().equals("成功")) {
                                if (response.body().getData() != null && response.body().getData().size() >= 1) {
                                    String dic_code[] = new String[response.body().getData().size()];
                                    for (int i = 0; i < dic_code.length; i++) {
                                        dic_code[i] = response.body().getData().get(i).getDicName();
                                        if (i == dic_code.length - 1) {
                                            newDialog(dic_code, edit_fw);
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onFailure(Call<LxfwBean> call, Throwable t) {

                    }
                });
                break;
            // Same flow, using the getLxsx service and writing into edit_sx.
            case R.id.txt_sesx:
                GkkLbtParam gkkLbtParam3 = new GkkLbtParam();
                gkkLbtParam3.setMobiletype("1");
                final String encodedStr3 = Base64Tool.encodedStr(gkkLbtParam3.toString());
                String data3 = SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");
                String url3 = SystemDatas.GetService_URL("getLxsx");
                HelloWordModel.getInstance(this).getLxsx(url3 + encodedStr3 + data3).enqueue(new Callback<LxsxBean>() {
                    @Override
                    public void onResponse(Call<LxsxBean> call, Response<LxsxBean> response) {
                        try {
                            if (response.body().getMsg().equals("成功")) {
                                if (response.body().getData() != null && response.body().getData().size() >= 1) {
                                    String dic_code[] = new String[response.body().getData().size()];
                                    for (int i = 0; i < dic_code.length; i++) {
                                        dic_code[i] = response.body().getData().get(i).getDicName();
                                        if (i == dic_code.length - 1) {
                                            newDialog(dic_code, edit_sx);
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onFailure(Call<LxsxBean> call, Throwable t) {

                    }
                });
                break;
            // Same flow, using the getLxjz service and writing into edit_jz.
            case R.id.txt_sejz://节奏
                GkkLbtParam gkkLbtParam4 = new GkkLbtParam();
                gkkLbtParam4.setMobiletype("1");
                final String encodedStr4 = Base64Tool.encodedStr(gkkLbtParam4.toString());
                String data4 = SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");
                String url4 = SystemDatas.GetService_URL("getLxjz");
                HelloWordModel.getInstance(this).getLxjz(url4 + encodedStr4 + data4).enqueue(new Callback<LxjzBean>() {
                    @Override
                    public void onResponse(Call<LxjzBean> call, Response<LxjzBean> response) {
                        try {
                            if (response.body().getMsg().equals("成功")) {
                                if (response.body().getData() != null && response.body().getData().size() >= 1) {
                                    String dic_code[] = new String[response.body().getData().size()];
                                    for (int i = 0; i < dic_code.length; i++) {
                                        dic_code[i] = response.body().getData().get(i).getDicName();
                                        if (i == dic_code.length - 1) {
                                            newDialog(dic_code, edit_jz);
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onFailure(Call<LxjzBean> call, Throwable t) {

                    }
                });
                break;

            // Same flow, using the getLxyd service and writing into edit_yd; this case also
            // handles ret code 10003.
            case R.id.txt_sezyyd:
                GkkLbtParam gkkLbtParam5 = new GkkLbtParam();
                gkkLbtParam5.setMobiletype("1");
                final String encodedStr5 = Base64Tool.encodedStr(gkkLbtParam5.toString());
                String data5 = SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "");
                String url5 = SystemDatas.GetService_URL("getLxyd");
                HelloWordModel.getInstance(this).getLxyd(url5 + encodedStr5 + data5).enqueue(new Callback<LxydBean>() {
                    @Override
                    public void onResponse(Call<LxydBean> call, Response<LxydBean> response) {
                        try {
                            if (response.body().getMsg().equals("成功")) {
                                if (response.body().getData() != null && response.body().getData().size() >= 1) {
                                    String dic_code[] = new String[response.body().getData().size()];
                                    for (int i = 0; i < dic_code.length; i++) {
                                        dic_code[i] = response.body().getData().get(i).getDicName();
                                        if (i == dic_code.length - 1) {
                                            newDialog(dic_code, edit_yd);
                                        }
                                    }
                                }
                            }else if(response.body().getRet().equals("10003")){
                                // When the message is not the success text and ret is 10003, the
                                // user is logged out through Tools.LoginOutActivity.
                                Tools.LoginOutActivity(KhjlActivity3.this);
                            }
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onFailure(Call<LxydBean> call, Throwable t) {

                    }
                });
                break;
        }
    }

    /**
     * Shows a bottom wheel dialog of the given names and, on confirm, puts the chosen name into
     * editText, either replacing its text or appending to it.
     */
    private void newDialog(String[] dic_code, EditText editText) {
        Dialog dialog2;
        dialog2 = new Dialog(this, R.style.ActionSheetDialogStyle);
        View viewSelect = LayoutInflater.from(this).inflate(R.layout.select_wheel_view, null);
        SelectWheelView wheel_view_wv = viewSelect.findViewById(R.id.wheel_view_wv);
        TextView cancel = viewSelect.findViewById(R.id.cancel);
        TextView enter = viewSelect.findViewById(R.id.enter);
        // The wheel shows extra rows above and below the centre (offset 2) and starts with index 1
        // selected.
        wheel_view_wv.setOffset(2);
        wheel_view_wv.setItems(Arrays.asList(dic_code));
        wheel_view_wv.setSeletion(1);
        // The listener does nothing; the choice is read from the wheel only when the confirm
        // button is pressed.
        wheel_view_wv.setOnSelectWheelViewListener(new SelectWheelView.OnSelectWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the field is changed, and dialog2, dic_code and
                // editText are captured by the inner listeners, so none of them is reassigned in
                // this method.
                dialog2.dismiss();
                // With one item the text comes straight from dic_code[0] instead of the wheel's
                // selection.
                if (dic_code.length == 1){
                    // An empty field, or one still showing text containing "请选择", is replaced by
                    // the choice; otherwise the choice is appended after "、", so "A" plus choosing
                    // "B" gives "A、B", and choosing "B" again gives "A、B、B".
                    if (editText.getText().toString().trim().equals("") | editText.getText().toString().trim().contains("请选择")) {
                        editText.setText(dic_code[0]);
                    } else {
                        editText.setText(editText.getText().toString().trim() + "、" + dic_code[0]);

                    }

                    // The text colour is set after every confirm.
                    editText.setTextColor(getResources().getColor(R.color.colorFont2));
                }else {

                    if (editText.getText().toString().trim().equals("") | editText.getText().toString().trim().contains("请选择")) {
                        editText.setText(wheel_view_wv.getSeletedItem());
                    } else {
                        editText.setText(editText.getText().toString().trim() + "、" + wheel_view_wv.getSeletedItem());

                    }
                    editText.setTextColor(getResources().getColor(R.color.colorFont2));
                }

            }
        });
        dialog2.setContentView(viewSelect);
        dialog2.show();
        // Gravity is set after show() on the dialog's window, placing it at the bottom of the
        // screen.
        dialog2.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * 上课表现星级：点暗星则点亮它及之前的星，点亮星则熄灭最后一颗亮星
     */
    private void ChangeStar_sk(int star) {
        // Lit or dark is decided by comparing the shown drawable's ConstantState with that of
        // icon_xx_n; any other drawable counts as lit and takes the else branch.
        if (classPerformStars[star].getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.icon_xx_n).getConstantState())) {
            //变亮
            for (int i = 0; i <= star; i++) {
                // Lighting stars 0 to star in order leaves classPerformMax equal to star; tapping
                // the dark star 3 with stars 0 and 1 lit lights 0 to 3 and sets it to 3.
                classPerformStars[i].setImageResource(R.drawable.icon_xx_s);
                classPerformMax = i;
            }
        } else {
            //第五个的时候变暗(最后那个变暗)
            if (star == 4) {
                classPerformStars[star].setImageResource(R.drawable.icon_xx_n);
                // When star 4 is lit every star is lit, so darkening it leaves four stars and
                // index 3.
                classPerformMax = 3;
            } else {
                // Scanning from the end finds the last lit star, which is darkened whichever lit
                // star was tapped; with stars 0 to 2 lit, tapping star 1 darkens star 2 and sets
                // classPerformMax to 1.
                for (int i = 4; i >= 0; i--) {
                    if (classPerformStars[i].getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.icon_xx_s).getConstantState())) {
                        //找到最后一个亮星，让它变暗
                        classPerformStars[i].setImageResource(R.drawable.icon_xx_n);
                        try {
                            // Darkening star 0 when it is the only lit star sets classPerformMax
                            // back to -1, the unrated value that blocks "ktbx" submission.
                            classPerformMax = i - 1;
                        }catch(Exception e){
                            classPerformMax = 0;
                        }
                        break;

                    }
                }
            }

        }
    }


    /**
     * Applies the same rules as ChangeStar_sk to noteStars and noteMax: lighting sets the index of
     * the tapped star, darkening removes the last lit star, and darkening star 0 returns noteMax
     * to -1.
     */
    private void ChangeStar_yf(int star) {
        //始终保持亮星在前面，暗星在后面
        //多个星时，从前往后变亮
        if (noteStars[star].getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.icon_xx_n).getConstantState())) {
            //变亮
            for (int i = 0; i <= star; i++) {
                noteStars[i].setImageResource(R.drawable.icon_xx_s);
                noteMax = i;
            }
        } else {
            //第五个的时候变暗(最后那个变暗)
            if (star == 4) {
                noteStars[star].setImageResource(R.drawable.icon_xx_n);
                // Star 4 can be lit only when all five are lit, so four remain and the index
                // becomes 3.
                noteMax = 3;
            } else {
                for (int i = 4; i >= 0; i--) {
                    if (noteStars[i].getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.icon_xx_s).getConstantState())) {
                        //找到最后一个亮星，让它变暗
                        noteStars[i].setImageResource(R.drawable.icon_xx_n);
                        try {
                            noteMax = i - 1;
                        }catch(Exception e){
                            noteMax = 0;
                        }
                        break;

                    }
                }
            }

        }
    }


    /**
     * Applies the same rules to consistencyStars and consistencyMax; for example, with all five
     * lit, tapping star 0 darkens star 4 and leaves consistencyMax at 3.
     */
    private void ChangeStar_lg(int star) {
        //始终保持亮星在前面，暗星在后面
        //多个星时，从前往后变亮
        if (consistencyStars[star].getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.icon_xx_n).getConstantState())) {
            //变亮
            for (int i = 0; i <= star; i++) {
                consistencyStars[i].setImageResource(R.drawable.icon_xx_s);
                consistencyMax = i;
            }
        } else {
            //第五个的时候变暗(最后那个变暗)
            if (star == 4) {
                consistencyStars[star].setImageResource(R.drawable.icon_xx_n);
                // Star 4 can be lit only when all five are lit, so four remain and the index
                // becomes 3.
                consistencyMax = 3;
            } else {
                for (int i = 4; i >= 0; i--) {
                    if (consistencyStars[i].getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.icon_xx_s).getConstantState())) {
                        //找到最后一个亮星，让它变暗
                        consistencyStars[i].setImageResource(R.drawable.icon_xx_n);
                        try {
                            consistencyMax = i - 1;
                        }catch(Exception e){
                            consistencyMax = 0;
                        }
                        break;

                    }
                }
            }

        }
    }



    /**
     * Applies the same rules to rhythmStars and rhythmMax; for example, with no star lit, tapping
     * star 2 lights stars 0 to 2 and sets rhythmMax to 2.
     */
    private void ChangeStar_jz(int star) {
        //始终保持亮星在前面，暗星在后面
        //多个星时，从前往后变亮
        if (rhythmStars[star].getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.icon_xx_n).getConstantState())) {
            //变亮
            for (int i = 0; i <= star; i++) {
                rhythmStars[i].setImageResource(R.drawable.icon_xx_s);
                rhythmMax = i;
            }
        } else {
            //第五个的时候变暗(最后那个变暗)
            if (star == 4) {
                rhythmStars[star].setImageResource(R.drawable.icon_xx_n);
                // Star 4 can be lit only when all five are lit, so four remain and the index
                // becomes 3.
                rhythmMax = 3;
            } else {
                for (int i = 4; i >= 0; i--) {
                    if (rhythmStars[i].getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.icon_xx_s).getConstantState())) {
                        //找到最后一个亮星，让它变暗
                        rhythmStars[i].setImageResource(R.drawable.icon_xx_n);
                        try {
                            rhythmMax = i - 1;
                        }catch(Exception e){
                            rhythmMax = 0;
                        }
                        break;

                    }
                }
            }

        }
    }


    /**
     * Adds one picture to datas under the key "path" and refreshes the grid. It is called from
     * mHandler on the main thread, which is where the adapter's list may be changed.
     */
    public void photoPath(String imagePath) {
        Map<String, Object> map = new HashMap<>();
        map.put("path", imagePath);
        datas.add(map);
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }
}
