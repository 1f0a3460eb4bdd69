/*
 * Loads, shows and saves the student's profile. Message 4660, posted from onCreate, fetches the
 * stored profile. It fills the form and records the institution and teacher ids in both the old_*
 * and select_* fields. Clicking a row opens a picker: the sex screen, a date dialog, a city
 * dialog, or a wheel dialog built from a server list. A picked avatar goes through crop, rounding
 * and saving into touxiangpath. The finish button rejects any row that still shows a "请选择"
 * placeholder, then posts message 291. That message sends a multipart request and closes the
 * screen on success.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.liangmutian.mypicker.DatePickerDialog;
import com.example.liangmutian.mypicker.DateUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.FbkcBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetPersonalXxBean;
import ttlq.juta.net.netjutattlqstudent.bean.GetPersonalXxParam;
import ttlq.juta.net.netjutattlqstudent.bean.GkkLbtParam;
import ttlq.juta.net.netjutattlqstudent.bean.JgTeacherBean;
import ttlq.juta.net.netjutattlqstudent.bean.JgTeacherParam;
import ttlq.juta.net.netjutattlqstudent.bean.OrgBean;
import ttlq.juta.net.netjutattlqstudent.bean.PersonalxxParam;
import ttlq.juta.net.netjutattlqstudent.cityselect.CityPickerDialog;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.GetImageUtils;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.ImageLoader;
import ttlq.juta.net.netjutattlqstudent.utils.SelectWheelView;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * 个人中心
 */

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Store named "JuTa" that supplies user_id, user_token and user_mobile for the phone field and
     * for every request URL built below.
     */
    private SharedPreferences sp;
    private LinearLayout personalcenter_backl;//返回
    private RelativeLayout
            pl_rela_xb,//性别选择
            pl_rela_data,//出生日期
            pl_rela_jg,//机构选择
            pl_rela_jgteacher,//机构老师
            pl_rela_pic,//头像
            pl_rela_address;//地址
    private TextView
            txt_xb,//性别
            txt_phone,//手机
            txt_date,//日期
            txt_city,//城市
            txt_jg,//机构
            txt_jgls;//机构老师
    private EditText edt_name;//姓名
    private Button but;//完成
    private ImageView personalcenter_img;//头像
    /**
     * The old_* ids start as "" and are overwritten only by the loaded profile; at submit they are
     * compared with the select_* ids to decide what goes into neworg and newteacher.
     */
    private String
            old_jg,//旧机构名称
            old_teac,//旧老师名字
            old_jg_id = "",//旧机构ID
            old_teac_id="",//旧老师ID
            new_jg,//新机构名称
            new_teac;//新老师名字
    /**
     * Stays 1 unless the loaded profile or the sex screen sets it, so a profile with no sex saved
     * is submitted as "1".
     */
    private int xb = 1;//性别，1是男，2是女
    /**
     * Starts as the loaded institution id and is replaced by the id chosen in newDialog; it is the
     * orgid sent to getJgTeacher and is compared with old_jg_id at submit.
     */
    private String select_org_id="";//选择机构id
    /**
     * Server avatar URL from the loaded profile; a non-empty value lets the finish button's avatar
     * check pass without a newly cropped picture.
     */
    private String photo_path="";//旧头像路径
    /**
     * Cleared whenever a new institution is confirmed, so a teacher has to be chosen again for
     * that institution.
     */
    private String select_teacher_id="";//选中老师的ID
    /**
     * Filled in the same order as the names shown in the wheel, so wheel index i maps to
     * org_id[i]; the array is rebuilt on each list reply.
     */
    private String[] org_id;//机构id数组
    /**
     * Parallel to the teacher names in the wheel, the same way org_id is parallel to the
     * institution names.
     */
    private String[] teacher_id;//老师id数组
    /**
     * A new dialog is built on each address click; the field only keeps the latest one.
     */
    private CityPickerDialog cityPickerDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalcenter);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp=getSharedPreferences("JuTa",Context.MODE_PRIVATE);
        pl_rela_jg= findViewById(R.id.pl_rela_jg);//机构选择
        personalcenter_backl= findViewById(R.id.personalcenter_backl);//返回按钮
        pl_rela_address= findViewById(R.id.pl_rela_address);//所在城市
        personalcenter_img = findViewById(R.id.personalcenter_img);//圆形头像
        pl_rela_xb= findViewById(R.id.pl_rela_xb);//性别选择
        pl_rela_data= findViewById(R.id.pl_rela_data);//出生日期
        pl_rela_jgteacher= findViewById(R.id.pl_rela_jgteacher);//机构老师
        txt_xb= findViewById(R.id.txt_xb);//性别
        txt_phone= findViewById(R.id.txt_phone);//手机
        pl_rela_pic = findViewById(R.id.pl_rela_pic);//选择头像
        edt_name= findViewById(R.id.edt_name);//输入姓名
        txt_jg= findViewById(R.id.txt_jg);//机构名称
        txt_jgls= findViewById(R.id.txt_jgls);//机构老师名称
        but= findViewById(R.id.but);//完成
        txt_date= findViewById(R.id.txt_date);//出生日期
        txt_city= findViewById(R.id.txt_city);//所在城市
        pl_rela_jg.setOnClickListener(this);
        pl_rela_data.setOnClickListener(this);
        pl_rela_jgteacher.setOnClickListener(this);
        pl_rela_address.setOnClickListener(this);
        pl_rela_xb.setOnClickListener(this);
        but.setOnClickListener(this);
        pl_rela_pic.setOnClickListener(this);
        personalcenter_backl.setOnClickListener(this);
        // With no stored mobile the null default leaves the field empty, and this field's text is
        // what submission later sends as mobile.
        txt_phone.setText(sp.getString("user_mobile",null));//获取手机号
        // The load runs through the handler, so it is queued on the main looper and starts after
        // onCreate returns.
        handler.sendEmptyMessage(4660);
    }
    /**
     * Local path of the last successfully cropped and saved avatar. It stays null until a crop
     * succeeds, and it chooses which branch of message 291 builds the upload.
     */
    private String touxiangpath;


    @Override
    protected void onResume() {
        super.onResume();
        if (GetImageUtils.isFileExist()) {
            ImageLoader.getInstance().displayCricleImage(PersonalCenterActivity.this, GetImageUtils.getPicFile(), personalcenter_img);
        } else {
            ImageLoader.getInstance().displayCricleImage(PersonalCenterActivity.this, R.drawable.photo, personalcenter_img);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                try
                {
                    // The sex screen returns "xb": "0" maps to 男 and xb 1, any other value to 女
                    // and xb 2. When data is null the call throws, and the empty catch leaves the
                    // shown sex unchanged.
                    String state = data.getExtras().getString("xb");
                    if (state != null)
                    {
                        if (state.equals("0"))
                        {
                            txt_xb.setText("男");
                            xb=1;
                        } else {
                            txt_xb.setText("女");
                            xb=2;
                        }
                        txt_xb.setTextColor(getResources().getColor(R.color.colorFont2));
                    }
                } catch (Exception e) {
                }


                break;
            case GetImageUtils.CAMERA:
                // A cancelled capture hands the prepared camera URI to deleteImageUri; otherwise
                // the image at that URI goes on to cropping, whose result returns under CROP.
                if (resultCode == RESULT_CANCELED) {
                    GetImageUtils.deleteImageUri(this,
                            GetImageUtils.imageUriFromCamera);
                } else {
                    GetImageUtils.startPhotoZoom(this,
                            GetImageUtils.imageUriFromCamera);
                }
                break;
            case GetImageUtils.GALLERY:
                // A cancelled pick does nothing; otherwise the chosen image URI is cropped.
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                GetImageUtils.startPhotoZoom(this, data.getData());

                break;
            case GetImageUtils.CROP:
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                // The crop returns its bitmap in the "data" extra. The bitmap is made round, put
                // on white and saved as touxiang.jpg. If any step throws, touxiangpath keeps its
                // earlier value, and the toast appears only when no earlier save succeeded.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    try {
                        photo = toRoundBitmap(photo);
                        // Fills the transparent corners left by toRoundBitmap with white before
                        // the bitmap is saved.
                        photo = getBitmapByBg(photo, Color.WHITE);// 白色背景
                        touxiangpath = GetImageUtils.saveFile(this, photo,
                                "touxiang.jpg");
                    } catch (Exception e) {
                    }
                    if (touxiangpath == null) {
                        ToastUtil.show(this, "上传失败，请重新上传");
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 直角转圆角
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        // Output is a square of side min(width, height) with the picture clipped to a circle. For
        // 300x200: roundPx 100, clip 50, src (50,0,250,200), output 200x200, dst (0,0,200,200),
        // and a corner radius of half the side makes the rounded rect a full circle.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;
        // For portrait or square input the source square is the top width x width block, not a
        // centred one; for 200x300, src is (0,0,200,200).
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            // The difference is halved in int arithmetic before widening, so 301x200 gives clip 50
            // and src (50,0,251,200), 201 pixels wide, scaled into the 200-pixel dst.
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The RGB of this colour does not reach the result: with SRC_IN the later bitmap is kept
        // only where this shape has alpha, so only its opacity matters.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Starts fully transparent so everything outside the circle stays transparent after the
        // SRC_IN draw.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Paints the mask that the next draw is clipped to; it must come before the Xfermode is
        // set and the source is drawn.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Scales the src square onto dst, keeping only pixels inside the circle drawn above.
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }
    /**
     * 设置Bitmap的背景
     */
    private Bitmap getBitmapByBg(Bitmap mBitmap, int color) {
        // 构建一张空的mbitmap
        Bitmap bgBitmap = Bitmap.createBitmap(mBitmap.getWidth(),
                mBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        // The background copy matches the input size but uses ARGB_4444, which stores 4 bits per
        // channel, so the saved avatar has coarser colour than the ARGB_8888 input.
        Canvas canvas = new Canvas(bgBitmap);

        // The colour is filled first, so any transparent pixel of the drawn bitmap shows it.
        canvas.drawColor(color);
        Paint paint = new Paint();
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        return bgBitmap;
    }
    /**
     * Created on the main thread, so both message codes run there; 4660 loads the profile and 291
     * submits it. dispatchMessage calls super first, then switches on what.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 4660:
                    // The request carries the parameter object's toString in Base64 after the
                    // service URL, followed by SystemDatas.data built from user_id, user_token and
                    // the current time in milliseconds; the other requests in this class use the
                    // same pattern.
                    final GetPersonalXxParam getPersonalXxParam = new GetPersonalXxParam();
                    getPersonalXxParam.setMobiletype("1");
                    getPersonalXxParam.setSid(sp.getString("user_id", null));
                    String string_xiaoxi = Base64Tool.encodedStr(getPersonalXxParam.toString());
                    HelloWordModel.getInstance(PersonalCenterActivity.this).getPersonalXx(SystemDatas.GetService_URL("getPersonalXx") + string_xiaoxi + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<GetPersonalXxBean>() {
                        @Override
                        public void onResponse(Call<GetPersonalXxBean> call, Response<GetPersonalXxBean> response) {
                            try {
                                // Only the first element of data is read. Any exception, such as a
                                // null body, an empty list or a null name field, is swallowed, and
                                // filling stops at that point, leaving later fields as the layout
                                // set them.
                                if (response.body().getMsg().equals("成功")) {
                                    // Set before the image load, so the avatar check at submit
                                    // passes even if Glide fails to load the picture.
                                    photo_path = response.body().getData().get(0).getPicpath().toString();
                                    // The server avatar is centre-cropped by Glide and shown as a
                                    // circular RoundedBitmapDrawable; it does not go through
                                    // toRoundBitmap.
                                    Glide.with(PersonalCenterActivity.this).load(response.body().getData().get(0).getPicpath().toString()).asBitmap().centerCrop().into(new BitmapImageViewTarget(personalcenter_img) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            personalcenter_img.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                                    edt_name.setText(response.body().getData().get(0).getName());//姓名
                                    edt_name.setTextColor(getResources().getColor(R.color.colorFont2));
                                    // Sex 1 shows 男; any other value, including 0, shows 女 and
                                    // sets xb to 2.
                                    if(response.body().getData().get(0).getSex()==1){
                                        txt_xb.setText("男");//性别
                                        xb=1;
                                        txt_xb.setTextColor(getResources().getColor(R.color.colorFont2));
                                    }else{
                                        txt_xb.setText("女");//性别
                                        xb=2;
                                        txt_xb.setTextColor(getResources().getColor(R.color.colorFont2));
                                    }
                                    // A missing birth date leaves the placeholder, which the
                                    // finish button rejects until a date is picked.
                                    if(response.body().getData().get(0).getBirthdate()==null||response.body().getData().get(0).getBirthdate().equals("")){
                                        txt_date.setText("请选择出生日期");//出生日期
                                    }else{
                                        txt_date.setText(response.body().getData().get(0).getBirthdate());//出生日期
                                    }

                                    txt_date.setTextColor(getResources().getColor(R.color.colorFont2));
                                    // Without a city the placeholder is shown in colorFont4, the
                                    // same colour used for unset teacher text.
                                    if((response.body().getData().get(0).getCity()!=null)&&!(response.body().getData().get(0).getCity().equals(""))){
                                        txt_city.setText(response.body().getData().get(0).getCity().toString());//城市
                                        txt_city.setTextColor(getResources().getColor(R.color.colorFont2));
                                    }else{
                                        txt_city.setText("请选择地址");//城市
                                        txt_city.setTextColor(getResources().getColor(R.color.colorFont4));
                                    }
                                    // Runs only when the profile has an institution. It seeds both
                                    // the select_* and old_* ids, so an unchanged submit sends
                                    // empty neworg and newteacher. The inner check compares a
                                    // concatenated string, which is never null, so old_jg_id is
                                    // set whenever this block runs.
                                    if ((response.body().getData().get(0).getOrg()!=null)){
                                        select_org_id = response.body().getData().get(0).getOrg()+"";
                                        if ((response.body().getData().get(0).getOrg()+"")!=null){
                                            old_jg_id = response.body().getData().get(0).getOrg()+"";//旧机构ID
                                        }
                                        txt_jg.setText(response.body().getData().get(0).getOrgname().toString());//机构
                                        txt_jg.setTextColor(getResources().getColor(R.color.colorFont2));
                                        old_jg = response.body().getData().get(0).getOrgname().toString();
                                        select_teacher_id =response.body().getData().get(0).getTeacher();
                                        txt_jgls.setText(response.body().getData().get(0).getTeachername().toString());//机构老师
                                        txt_jgls.setTextColor(getResources().getColor(R.color.colorFont2));
                                        old_teac = response.body().getData().get(0).getTeachername().toString();
                                        // old_teac_id keeps its "" default when the profile has no
                                        // teacher id.
                                        if (response.body().getData().get(0).getTeacher()!=null){
                                            old_teac_id = response.body().getData().get(0).getTeacher();//旧老师ID
                                        }
                                    }

                                } else if(response.body().getRet().equals("10003")){
                                    Tools.LoginOutActivity(PersonalCenterActivity.this);
                                }
                            } catch (Exception e) {

                            }
                        }

                        // Network failure is ignored; the form keeps whatever the layout and
                        // onCreate set.
                        @Override
                        public void onFailure(Call<GetPersonalXxBean> call, Throwable t) {

                        }
                    });
                    break;
                // Posted only by the finish button after every field check passes.
                case 291:
                    // A newly cropped avatar is uploaded as a file part; without one, the else
                    // branch sends an empty part.
                    if(touxiangpath!=null){
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        File files = new File(touxiangpath);
                        // 创建RequestBody，你可以使用RequestBody(上传二进制文档)
                        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), files);
                        builder.addFormDataPart("uploadData", files.getName(), fileBody);
                        builder.setType(MultipartBody.FORM);
                        MultipartBody multipartBody=builder.build();

                        // org always carries the originally loaded institution id; any change is
                        // expressed through neworg and newteacher.
                        PersonalxxParam personalxxParam = new PersonalxxParam();
                        personalxxParam.setUsertype("0");
                        personalxxParam.setOrg(old_jg_id);
                        // With old org A and teacher T: keeping both sends neworg "" and
                        // newteacher "". Keeping A and picking T2 sends "" and T2. Picking org B
                        // then teacher U sends B and U.
                        if (select_org_id.equals(old_jg_id)){
                            personalxxParam.setNeworg("");//更换机构
                            if(select_teacher_id.equals(old_teac_id)){
                                personalxxParam.setNewteacher("");//更换老师
                            }else{
                                personalxxParam.setNewteacher(select_teacher_id);//更换老师
                            }
                        }else{
                            personalxxParam.setNeworg(select_org_id);//更换机构
                            personalxxParam.setNewteacher(select_teacher_id);//更换老师
                        }
                        // The city is sent as the text shown, for example province-city-area from
                        // the picker or the loaded city string.
                        personalxxParam.setCity(txt_city.getText().toString().trim());
                        personalxxParam.setMobile(txt_phone.getText().toString().trim());
                        personalxxParam.setMobiletype("1");
                        personalxxParam.setName(edt_name.getText().toString().trim());
                        personalxxParam.setSex(xb+"");
                        personalxxParam.setStrength("123");
                        personalxxParam.setBirthdate(txt_date.getText().toString().trim());
                        personalxxParam.setSid(sp.getString("user_id",null));
                        // Any stored path of three or more characters is cleared, so this upload
                        // branch sends an empty picpath next to the file part; shorter values are
                        // sent as they are.
                        if (photo_path.length()>=3){
                            photo_path="";
                        }
                        personalxxParam.setPicpath(photo_path);
                        // teacher carries the loaded teacher id; a newly chosen one goes only in
                        // newteacher.
                        personalxxParam.setTeacher(old_teac_id);
                        personalxxParam.setStarttime("");//开始时间
                        personalxxParam.setTextbook("");//课本版本
                        // string_xiaoxi was declared in the 4660 case; all cases of one switch
                        // share a single scope, so it is reassigned here.
                        string_xiaoxi = Base64Tool.encodedStr(personalxxParam.toString());
                        HelloWordModel.getInstance(PersonalCenterActivity.this).insertgGrxx(SystemDatas.GetService_URL("insertGrxx")+string_xiaoxi+ SystemDatas.data(sp.getString("user_id",null),sp.getString("user_token",null), System.currentTimeMillis()+""),multipartBody).enqueue(new retrofit2.Callback<FbkcBean>() {
                            @Override
                            public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                                try{
                                    // On success the screen shows a toast and closes. ret "10003"
                                    // calls Tools.LoginOutActivity, and any other reply shows the
                                    // failure toast. A null body throws into the empty catch, and
                                    // nothing is shown.
                                    if(response.body().getMsg().equals("成功")){
                                        Toast.makeText(PersonalCenterActivity.this,"编辑成功",Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else if(response.body().getRet().equals("10003")){
                                        Tools.LoginOutActivity(PersonalCenterActivity.this);
                                    }else{
                                        Toast.makeText(PersonalCenterActivity.this,"编辑失败!",Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e){

                                }
                            }

                            // A network failure leaves the screen open with no message, so the
                            // user can press finish again.
                            @Override
                            public void onFailure(Call<FbkcBean> call, Throwable t) {

                            }
                        });
                    }else{
                        // No new avatar: a zero-length body with no media type, in part
                        // "uploadData0" with an empty file name, still makes the request a
                        // multipart form.
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        RequestBody fileBody = RequestBody.create(null, "");
                        builder.addFormDataPart("uploadData0", "", fileBody);
                        builder.setType(MultipartBody.FORM);
                        MultipartBody multipartBody=builder.build();

                        PersonalxxParam personalxxParam = new PersonalxxParam();
                        personalxxParam.setUsertype("0");
                        personalxxParam.setOrg(old_jg_id);
                        if (select_org_id.equals(old_jg_id)){
                            personalxxParam.setNeworg("");//更换机构
                            if(select_teacher_id.equals(old_teac_id)){
                                personalxxParam.setNewteacher("");//更换老师
                            }else{
                                personalxxParam.setNewteacher(select_teacher_id);//更换老师
                            }
                        }else{
                            personalxxParam.setNeworg(select_org_id);//更换机构
                            personalxxParam.setNewteacher(select_teacher_id);//更换老师
                        }
                        personalxxParam.setCity(txt_city.getText().toString().trim());
                        personalxxParam.setMobile(txt_phone.getText().toString().trim());
                        personalxxParam.setMobiletype("1");
                        personalxxParam.setName(edt_name.getText().toString().trim());
                        personalxxParam.setSex(xb+"");
                        personalxxParam.setStrength("123");
                        personalxxParam.setSid(sp.getString("user_id",null));
                        // Unlike the upload branch, the existing server path is sent unchanged as
                        // picpath.
                        personalxxParam.setPicpath(photo_path);
                        personalxxParam.setBirthdate(txt_date.getText().toString().trim());
                        personalxxParam.setTeacher(old_teac_id);
                        personalxxParam.setStarttime("");//开始时间
                        personalxxParam.setTextbook("");//课本版本
                        string_xiaoxi = Base64Tool.encodedStr(personalxxParam.toString());
                        // Same endpoint and reply handling as the upload branch; only the
                        // multipart body and picpath differ.
                        HelloWordModel.getInstance(PersonalCenterActivity.this).insertgGrxx(SystemDatas.GetService_URL("insertGrxx")+string_xiaoxi+ SystemDatas.data(sp.getString("user_id",null),sp.getString("user_token",null), System.currentTimeMillis()+""),multipartBody).enqueue(new retrofit2.Callback<FbkcBean>() {
                            @Override
                            public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                                try{
                                    if(response.body().getMsg().equals("成功")){
                                        Toast.makeText(PersonalCenterActivity.this,"编辑成功",Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else if(response.body().getRet().equals("10003")){
                                        Tools.LoginOutActivity(PersonalCenterActivity.this);
                                    }else{
                                        Toast.makeText(PersonalCenterActivity.this,"编辑失败!",Toast.LENGTH_SHORT).show();
                                    }
                                }catch (Exception e){

                                }
                            }

                            @Override
                            public void onFailure(Call<FbkcBean> call, Throwable t) {

                            }
                        });
                    }
                    break;
            }

        }
    };
    //出生日期布局
    private void showDateDialog(List<Integer> mydatlist,final TextView tx,final RelativeLayout rela) {
        // Opens a date picker that starts at the given date. The chosen date is written to tx as
        // year/MM/dd, and pl_rela_data, disabled in onClick, is enabled again on select or cancel.
        DatePickerDialog.Builder  builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                String monthStr;
                // Month and day are zero-padded to two digits, so month 3 and day 7 become "03"
                // and "07", while 12 stays "12".
                if(date[1]>9){
                    monthStr = date[1]+"";
                }else{
                    monthStr = "0"+date[1];
                }
                String dayStr;
                if(date[2]>9){
                    dayStr = date[2]+"";
                }else{
                    dayStr = "0"+date[2];
                }
                tx.setText(date[0]+"/"+monthStr+"/"+dayStr);
                tx.setTextColor(getResources().getColor(R.color.colorFont2));
                // Re-enables the row disabled in onClick, so a second dialog cannot open while
                // this one is showing.
                pl_rela_data.setClickable(true);
                pl_rela_data.setEnabled(true);
            }

            @Override
            public void onCancel() {
                pl_rela_data.setClickable(true);
                pl_rela_data.setEnabled(true);
            }
        })
                .setSelectYear(mydatlist.get(0)-1)
                .setSelectMonth(mydatlist.get(1)-1)
                .setSelectDay(mydatlist.get(2)-1);
        // Together with the month and day limits below, the latest selectable date is capped at
        // today's date from DateUtil.getToday.
        builder.setMaxYear(DateUtil.getYear());//可选择最大年份（至当前日期）
        int month =  DateUtil.getDateForString(DateUtil.getToday()).get(1);
        builder.setMaxMonth(month);//可选择最大月份（至当前月份）
        int day =  DateUtil.getDateForString(DateUtil.getToday()).get(2);
        builder.setMaxDay(day);//可选择最大天数（至当前天）
        DatePickerDialog dialog = builder.create();
        dialog.show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pl_rela_xb://性别
                // Request code 1 matches case 1 in onActivityResult, which reads the "xb" extra.
                Intent intent = new Intent(this, XbActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.pl_rela_data://出生日期
                // Disabled until the date dialog's select or cancel callback enables it again.
                pl_rela_data.setClickable(false);
                pl_rela_data.setEnabled(false);
                Calendar c = Calendar.getInstance();
                // Calendar months start at 0, hence the plus one; no zero-padding is added before
                // DateUtil.getDateForString parses the string.
                String day_str = c.get(Calendar.YEAR)+"-"+(c.get(Calendar.MONTH)+1)+"-"+c.get(Calendar.DAY_OF_MONTH);
                showDateDialog(DateUtil.getDateForString(day_str),txt_date,pl_rela_data);
                break;
            case R.id.pl_rela_jg://机构选择
                // Disabled while the list loads; the reply or a failure enables it again, before
                // newDialog opens over it.
                pl_rela_jg.setClickable(false);
                pl_rela_jg.setEnabled(false);
                GkkLbtParam gkkLbtParam = new GkkLbtParam();
                gkkLbtParam.setMobiletype("1");
                String string = Base64Tool.encodedStr(gkkLbtParam.toString());
                HelloWordModel.getInstance(PersonalCenterActivity.this).getAllOrg(SystemDatas.GetService_URL("getAllOrg") + string + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null),  System.currentTimeMillis()+"")).enqueue(new retrofit2.Callback<OrgBean>() {
                    @Override
                    public void onResponse(Call<OrgBean> call, Response<OrgBean> response) {
                        pl_rela_jg.setClickable(true);
                        pl_rela_jg.setEnabled(true);
                        // A null body returns after the row is enabled again, so the user can
                        // retry.
                        if (response.body() == null) { return; }
                        if(response.body().getMsg().equals("成功")){
                            if(response.body().getData()!=null){
                                // An empty list opens no dialog.
                                if (!(response.body().getData().size()<1)){
                                    String[] names = new String[response.body().getData().size()];
                                    org_id = new String[response.body().getData().size()];
                                    // names and org_id are filled index by index, and the dialog
                                    // opens on the last index, once both arrays are complete; for
                                    // three institutions newDialog runs at i == 2.
                                    for (int i = 0; i < names.length; i++){
                                        names[i] = response.body().getData().get(i).getOrgname();
                                        org_id[i] = response.body().getData().get(i).getId();
                                        if(i==(names.length-1)){
                                            newDialog(names,txt_jg);
                                        }
                                    }
                                }
                            }
                        }else{
                            if(response.body().getRet().equals("10003")){
                                Tools.LoginOutActivity(PersonalCenterActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<OrgBean> call, Throwable t) {
                        pl_rela_jg.setClickable(true);
                        pl_rela_jg.setEnabled(true);
                    }
                });
                break;
            case R.id.pl_rela_jgteacher://机构老师
                // The row checks the institution text for the placeholder rather than
                // select_org_id.
                if(txt_jg.getText().toString().contains("请选择")){
                    ToastUtil.show(this,"请先选择学习机构!");
                }else{
                    //机构老师列表
                    pl_rela_jgteacher.setEnabled(false);
                    pl_rela_jgteacher.setClickable(false);
                    JgTeacherParam jgTeacherParam = new JgTeacherParam();
                    jgTeacherParam.setMobiletype("1");
                    // Uses the loaded institution or the one just confirmed in newDialog.
                    jgTeacherParam.setOrgid(select_org_id);
                    String str = Base64Tool.encodedStr(jgTeacherParam.toString());
                    HelloWordModel.getInstance(PersonalCenterActivity.this).getJgTeacher(SystemDatas.GetService_URL("getJgTeacher") + str + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null),  System.currentTimeMillis()+"")).enqueue(new retrofit2.Callback<JgTeacherBean>() {
                        @Override
                        public void onResponse(Call<JgTeacherBean> call, Response<JgTeacherBean> response) {
                            pl_rela_jgteacher.setEnabled(true);
                            pl_rela_jgteacher.setClickable(true);
                            if (response.body() == null) { return; }
                            if(response.body().getMsg().equals("成功")){
                                if(response.body().getData()!=null){
                                    if (!(response.body().getData().size()<1)){
                                        String[] names = new String[response.body().getData().size()];
                                        teacher_id = new String[response.body().getData().size()];
                                        // Same parallel fill as the institution list: names for
                                        // the wheel, teacher_id for the matching ids, and the
                                        // dialog opens on the last index.
                                        for (int i = 0; i < names.length; i++){
                                            names[i] = response.body().getData().get(i).getName();
                                            teacher_id[i] = response.body().getData().get(i).getId();
                                            if(i==(names.length-1)){
                                                newDialog_Teacher(names,txt_jgls);
                                            }
                                        }
                                    }
                                }
                            }else{
                                if(response.body().getRet().equals("10003")){
                                    Tools.LoginOutActivity(PersonalCenterActivity.this);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JgTeacherBean> call, Throwable t) {
                            pl_rela_jgteacher.setEnabled(true);
                            pl_rela_jgteacher.setClickable(true);
                        }
                    });
                }
                break;
            case R.id.pl_rela_pic:
                // onActivityResult handles the GetImageUtils request codes that turn a picked
                // picture into touxiangpath.
                GetImageUtils.showImagePickDialog(this,personalcenter_img);
                break;
            case R.id.pl_rela_address://设置地址
                // Disabled until the city dialog's onCancel or onSure enables it again.
                pl_rela_address.setEnabled(false);
                pl_rela_address.setClickable(false);
                cityPickerDialog = new CityPickerDialog(this);
                cityPickerDialog.setCallback(new CityPickerDialog.OnClickCallback() {
                    @Override
                    public void onCancel() {
                        pl_rela_address.setEnabled(true);
                        pl_rela_address.setClickable(true);
                    }

                    @Override
                    public void onSure(String province, String city, String area, String code) {
                        // The shown text, province-city-area, is what submission sends as city;
                        // the code argument is not kept.
                        txt_city.setText(province+"-"+city+"-"+area);
                        txt_city.setTextColor(getResources().getColor(R.color.colorFont2));
                        pl_rela_address.setEnabled(true);
                        pl_rela_address.setClickable(true);
                    }
                });
                cityPickerDialog.show();
                break;
            case R.id.personalcenter_backl://返回按钮
                // Leaves without saving; edits exist only in the views and fields.
                finish();
                break;
            case R.id.but://完成
                // Checks run in order and only the first failure is shown. An avatar counts as
                // present when a crop was saved or the profile had a server path. Each later check
                // rejects a row whose text still contains "请选择", and the name must be non-empty
                // after trimming.
                if ((touxiangpath==null)&&(photo_path.equals(""))){
                    //没有上传头像
                    ToastUtil.show(this,"请选择头像照片!");
                }else if(edt_name.getText().toString().trim()==null|edt_name.getText().toString().trim().equals("")){
                    //没有输入姓名
                    ToastUtil.show(this,"请输入真实姓名!");
                }else if(txt_xb.getText().toString().contains("请选择")){
                    ToastUtil.show(this,"请选择性别!");
                }else if(txt_date.getText().toString().contains("请选择")){
                    ToastUtil.show(this,"请选择出生日期!");
                }else if(txt_city.getText().toString().contains("请选择")){
                    ToastUtil.show(this,"请选择地址!");
                }else if(txt_jg.getText().toString().contains("请选择")){
                    ToastUtil.show(this,"请选机构!");
                }else if(txt_jgls.getText().toString().contains("请选择")){
                    ToastUtil.show(this,"请选机构老师!");
                }else{
                    // Submission runs as message 291 on the handler rather than inline.
                    handler.sendEmptyMessage(291);
                }
                break;
        }

    }

    /**
     * Shows names in a wheel inside a bottom dialog. Confirming stores the matching org_id entry,
     * shows the name and resets the teacher. Cancel only closes the dialog and enables the row.
     */
    private void newDialog(final String [] names,final TextView tx) {
        final Dialog dialog2 = new Dialog(PersonalCenterActivity.this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.select_wheel_view, null);

        final SelectWheelView wv= inflate.findViewById(R.id.wheel_view_wv);
        TextView cancel = inflate.findViewById(R.id.cancel);
        TextView enter = inflate.findViewById(R.id.enter);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(names));
        // Initial wheel position is set before the dialog is shown; the selection listener below
        // does nothing, so only enter reads the wheel.
        wv.setSeletion(1);
        wv.setOnSelectWheelViewListener(new SelectWheelView.OnSelectWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
                pl_rela_jg.setClickable(true);
                pl_rela_jg.setEnabled(true);
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
                try{
                    // The wheel index must line up with org_id, which was filled in the same order
                    // as names. If reading it throws, the catch falls back to the first
                    // entry.
                    select_org_id = org_id[wv.getSeletedIndex()];
                    tx.setText(wv.getSeletedItem());
                    new_jg = wv.getSeletedItem();
                    tx.setTextColor(getResources().getColor(R.color.colorFont2));
                    // 更换机构后需重新选择老师
                    txt_jgls.setText("请选择机构老师");
                    txt_jgls.setTextColor(getResources().getColor(R.color.colorFont4));
                    pl_rela_jg.setClickable(true);
                    pl_rela_jg.setEnabled(true);
                    select_teacher_id="";
                }catch (Exception e){
                    // Fallback to the first institution, whose id and name are at index 0 of the
                    // parallel arrays.
                    select_org_id = org_id[0];
                    tx.setText(names[0]);
                    new_jg = names[0];
                    tx.setTextColor(getResources().getColor(R.color.colorFont2));
                    txt_jgls.setText("请选择机构老师");
                    txt_jgls.setTextColor(getResources().getColor(R.color.colorFont4));
                    pl_rela_jg.setClickable(true);
                    pl_rela_jg.setEnabled(true);
                    select_teacher_id="";
                }
            }
        });
        // Outside taps do not dismiss, so the dialog closes only through cancel or enter, and both
        // enable the row again.
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setContentView(inflate);
        dialog2.show();
        Window window = dialog2.getWindow();
        // The window is pulled to the bottom after show so it appears as a bottom sheet.
        window.setGravity(Gravity.BOTTOM);

    }
    /**
     * Same wheel dialog as newDialog, but confirming sets select_teacher_id from teacher_id and
     * leaves the institution unchanged.
     */
    private void newDialog_Teacher(final String [] names,final TextView tx) {
        final Dialog dialog2 = new Dialog(PersonalCenterActivity.this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(this).inflate(R.layout.select_wheel_view, null);

        final SelectWheelView wv= inflate.findViewById(R.id.wheel_view_wv);
        TextView cancel = inflate.findViewById(R.id.cancel);
        TextView enter = inflate.findViewById(R.id.enter);
        wv.setOffset(2);
        wv.setItems(Arrays.asList(names));
        wv.setSeletion(1);
        wv.setOnSelectWheelViewListener(new SelectWheelView.OnSelectWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
                pl_rela_jgteacher.setClickable(true);
                pl_rela_jgteacher.setEnabled(true);
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
                try{
                    // teacher_id was filled in the same order as names, so the wheel index selects
                    // the matching id.
                    select_teacher_id = teacher_id[wv.getSeletedIndex()];
                    tx.setText(wv.getSeletedItem());
                    new_teac = wv.getSeletedItem();
                    tx.setTextColor(getResources().getColor(R.color.colorFont2));
                    pl_rela_jgteacher.setClickable(true);
                    pl_rela_jgteacher.setEnabled(true);
                }catch (Exception e){
                    // Fallback to the first teacher at index 0 of both arrays.
                    select_teacher_id = teacher_id[0];
                    tx.setText(names[0]);
                    new_teac = names[0];
                    tx.setTextColor(getResources().getColor(R.color.colorFont2));
                    pl_rela_jgteacher.setClickable(true);
                    pl_rela_jgteacher.setEnabled(true);
                }
            }
        });
        // As with the institution dialog, only cancel or enter closes it, and both enable the
        // teacher row again.
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setContentView(inflate);
        dialog2.show();
        Window window = dialog2.getWindow();
        window.setGravity(Gravity.BOTTOM);

    }
}
