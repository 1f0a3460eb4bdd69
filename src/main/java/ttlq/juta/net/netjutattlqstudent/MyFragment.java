/*
 * Shows the student's profile screen and keeps it refreshed from the server. Each onResume posts a
 * message to handler, which sends a signed request built from the saved user_id and user_token.
 * The reply fills the avatar, name and course counts and stores several profile strings and a
 * share link. onClick later passes those strings as Intent extras when it opens other screens. Two
 * rows open dialogs instead: a one-step network check and a multi-step device check. The device
 * check records the microphone to test.pcm on a worker thread, plays that file back through an
 * AudioTrack, and then runs the same network check.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.GrxxParam;
import ttlq.juta.net.netjutattlqstudent.bean.PersonalDetailsBean;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.CommonUtil;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * 个人中心
 */

public class MyFragment extends Fragment implements View.OnClickListener{
    /**
     * Kept across onCreateView calls, so the layout is inflated once and the texts set by earlier
     * responses survive when the view is rebuilt.
     */
    View mRootView;
    private RelativeLayout fragment_my_news,fragment_my_net,fragment_my_mymoney,fragment_my_changepw,fragment_my_device,fragment_my_fk,fragment_my_aboutus,fragment_my_tjyj,fragment_my_myqy,fragment_my_ph,
    fragment_my_kjqk,fragment_my_smrz,fragment_my_myjl;
    private TextView fragment_my_name,fragment_my_ysks,txt_ljsj,txt_syks,txt_card,txt_xf;
    private ImageView fragment_my_image,img_my_shezhi,img_my_person;
    private LinearLayout linear_personal,fragment_my_linear1;
    /**
     * Assigned in onCreateView, which runs before onResume posts the fetch message; handler reads
     * user_id and user_token from it for every request.
     */
    private SharedPreferences sp;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to
     * checkPermissions.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1001;

    @Override
    public void onResume() {
        super.onResume();
        // handler ignores the message's what value, so any posted message starts a fetch; posting
        // here reloads the profile each time the user returns from one of the activities opened
        // below.
        handler.sendEmptyMessage(291);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse the same tree and its listeners are
        // simply set again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_my, container, false);
        }

        // A reused root can still be attached to the container of an earlier call, and Android
        // throws if a view that has a parent is added to another one, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        sp = getActivity().getSharedPreferences("JuTa", Context.MODE_PRIVATE);
        // Asks for missing runtime permissions as soon as the screen is built, so the recorder in
        // the device dialog can initialise when the user reaches it.
        checkPermissions();
        fragment_my_news = mRootView.findViewById(R.id.fragment_my_news);
        img_my_shezhi = mRootView.findViewById(R.id.img_my_shezhi);//设置
        fragment_my_net = mRootView.findViewById(R.id.fragment_my_net);//网络测试
        fragment_my_mymoney = mRootView.findViewById(R.id.fragment_my_mymoney);//我的成绩
        fragment_my_myjl = mRootView.findViewById(R.id.fragment_my_myjl);//我的记录
        fragment_my_changepw = mRootView.findViewById(R.id.fragment_my_changepw);//修改密码
        fragment_my_device = mRootView.findViewById(R.id.fragment_my_device);//设备检测
        fragment_my_fk = mRootView.findViewById(R.id.fragment_my_fk);//意见反馈

        fragment_my_name = mRootView.findViewById(R.id.fragment_my_name);//姓名
        fragment_my_ysks = mRootView.findViewById(R.id.fragment_my_ysks);
        txt_ljsj = mRootView.findViewById(R.id.txt_ljsj);
        txt_syks = mRootView.findViewById(R.id.txt_syks);

        fragment_my_image = mRootView.findViewById(R.id.fragment_my_image);

        linear_personal = mRootView.findViewById(R.id.linear_personal);//个人中心
        fragment_my_linear1 = mRootView.findViewById(R.id.fragment_my_linear1);
        img_my_person = mRootView.findViewById(R.id.img_my_person);
        fragment_my_aboutus = mRootView.findViewById(R.id.fragment_my_aboutus);//关于我们
        fragment_my_tjyj = mRootView.findViewById(R.id.fragment_my_tjyj);//推荐有礼
        fragment_my_myqy = mRootView.findViewById(R.id.fragment_my_myqy);
        fragment_my_ph = mRootView.findViewById(R.id.fragment_my_ph);
        fragment_my_kjqk = mRootView.findViewById(R.id.fragment_my_kjqk);//考教情况
        fragment_my_smrz = mRootView.findViewById(R.id.fragment_my_smrz);//实名认证

        txt_card = mRootView.findViewById(R.id.txt_card);//卡券
        txt_xf = mRootView.findViewById(R.id.txt_xf);//学分

        fragment_my_net.setOnClickListener(this);
        fragment_my_news.setOnClickListener(this);
        img_my_shezhi.setOnClickListener(this);
        fragment_my_aboutus.setOnClickListener(this);
        fragment_my_tjyj.setOnClickListener(this);
        fragment_my_myqy.setOnClickListener(this);
        fragment_my_ph.setOnClickListener(this);
        fragment_my_kjqk.setOnClickListener(this);

        fragment_my_myjl.setOnClickListener(this);
        fragment_my_mymoney.setOnClickListener(this);
        fragment_my_changepw.setOnClickListener(this);
        fragment_my_fk.setOnClickListener(this);
        fragment_my_device.setOnClickListener(this);

        img_my_person.setOnClickListener(this);
        fragment_my_image.setOnClickListener(this);
        linear_personal.setOnClickListener(this);
        fragment_my_smrz.setOnClickListener(this);
        return mRootView;
    }

    /**
     * Only defers to Fragment; the refresh of data is driven by onResume, not by this visibility
     * hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Dispatches on the clicked view's id. Most cases open another activity; fragment_my_net and
     * fragment_my_device build and show a dialog, and ids without a case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_my_shezhi:
                startActivity(new Intent(getActivity(),
                        SettingsActivity.class));
                break;
            case R.id.fragment_my_news:
                startActivity(new Intent(getActivity(),
                        NewsActivity.class));
                break;
            case R.id.fragment_my_mymoney:
                startActivity(new Intent(getActivity(),
                        CjActivity.class));
                break;
            case R.id.fragment_my_myjl:
                Intent intent1 = new Intent(getActivity(),
                        XfActivity.class);
                // Passes the text currently shown in txt_xf, which is the credits value from the
                // last successful response, or the layout's own text if none has arrived yet.
                intent1.putExtra("xf",txt_xf.getText().toString());
                startActivity(intent1);
                break;
            case R.id.fragment_my_changepw:
                startActivity(new Intent(getActivity(),
                        ChangepwActivity.class));
                break;
            case R.id.fragment_my_fk:
                Intent intent2 = new Intent(getActivity(),
                        YjfkActivity.class);
                intent2.putExtra("type","yjfk");
                startActivity(intent2);
                break;
            case R.id.fragment_my_aboutus:
                startActivity(new Intent(getActivity(),
                        AboutActivity.class));
                break;
            case R.id.fragment_my_tjyj:
                Intent intent7 = new Intent(getActivity(),
                        WebViewActivity.class);
                // tjyl_url is only set by a successful response, so before the first one the extra
                // is null.
                intent7.putExtra("address",tjyl_url);
                startActivity(intent7);
                break;
            case R.id.fragment_my_myqy:
                startActivity(new Intent(getActivity(),
                        MyqyActivity.class));
                break;
            case R.id.fragment_my_ph:
                Intent intent3 = new Intent(getActivity(),
                        YjfkActivity2.class);
                intent3.putExtra("type","xxph");
                // These four values, like the three in the next case, are copied from the last
                // response in handler and are null until one succeeds.
                intent3.putExtra("JXMETHED",JXMETHED);
                intent3.putExtra("TRAINSTYLE",TRAINSTYLE);
                intent3.putExtra("PLPROCESS",PLPROCESS);
                intent3.putExtra("JZERROR",JZERROR);
                startActivity(intent3);
                break;
            case R.id.fragment_my_kjqk:
                Intent intent4 = new Intent(getActivity(),
                        YjfkActivity3.class);
                intent4.putExtra("type","kjqk");
                intent4.putExtra("EXAMSYS",EXAMSYS);
                intent4.putExtra("MQLEVE",MQLEVE);
                intent4.putExtra("LEANTIME",LEANTIME);
                startActivity(intent4);
                break;
            case R.id.fragment_my_smrz:
                startActivity(new Intent(getActivity(),
                        SmActivity.class));
                break;
            case R.id.fragment_my_net: {
                final Dialog dialog1 = new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                View dialogview = LayoutInflater.from(getActivity()).inflate(R.layout.layout_my_net,null);
                final Button but = dialogview.findViewById(R.id.but);
                final TextView txt_ts = dialogview.findViewById(R.id.txt_ts);

                // The button works as a two-state switch keyed on its own label: the first press
                // runs the test and relabels it, and any later press closes the dialog.
                but.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (but.getText().equals("开始测试")){
                            // Shows a settings prompt over this dialog only when
                            // CommonUtil.isNetWork reports no network; the rating below is
                            // computed either way.
                            checkNetState(getActivity());
                            // Codes 1 to 3 pick a named network type; 0 and any other value give
                            // the no-network hint.
                            switch (CommonUtil.isNetworkAvailable(getActivity())) {

                                case 0:
                                    newStateHint = "当前无可用网络";
                                    break;
                                case 1:
                                    newStateHint = "当前使用的是WIFI网络";
                                    break;
                                case 2:
                                    newStateHint = "当前使用的是CMWAP网络";
                                    break;
                                case 3:
                                    newStateHint = "当前使用的是CMNET网络";
                                    break;
                                default:
                                    newStateHint = "当前无可用网络";
                                    break;
                            }
                            // The rating comes from the hint text: only the case 0 and default
                            // hints contain 无, so a result of 1, for example, gives the WIFI hint
                            // and the [优秀] rating, while 0 or 7 gives [差].
                            if (newStateHint.contains("无")){
                                txt_ts.setText("您当前的网络状况 [差]");
                            }else {
                                txt_ts.setText("您当前的网络状况 [优秀]");
                            }
                            but.setText("完成测试");
                        }else {
                            dialog1.dismiss();
                        }
                    }
                });

                dialog1.setContentView(dialogview);
                // Touching outside does not close the dialog, so it ends through the button or the
                // back key.
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.show();
                Display d1 = getActivity().getWindowManager().getDefaultDisplay();
                android.view.WindowManager.LayoutParams lp1 = dialog1.getWindow().getAttributes();
                // Example: on a display 1080 pixels wide the dialog is (int)(1080 * 0.7) = 756
                // pixels wide.
                lp1.width = (int)(d1.getWidth() * 0.7); // 宽度设置为屏幕的0.7
                dialog1.getWindow().setAttributes(lp1);
                break;
            }
            // A step-by-step check driven by one button whose action depends on the current title
            // text; later steps record audio, play it back and check the network.
            case R.id.fragment_my_device: {
                final Dialog dialog = new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_my_device,null);
                final TextView txt_title = inflate.findViewById(R.id.txt_title);
                final ImageView img = inflate.findViewById(R.id.img);
                final TextView txt_ts = inflate.findViewById(R.id.txt_ts);
                final TextView txt_ts2 = inflate.findViewById(R.id.txt_ts2);
                final Button but_open = inflate.findViewById(R.id.but_open);

                final Button but = inflate.findViewById(R.id.but);
                final LinearLayout linear_step5 = inflate.findViewById(R.id.linear_step5);
                final Button but_finish = inflate.findViewById(R.id.but_finish);

                final ImageView img1 = inflate.findViewById(R.id.img1);
                final ImageView img2 = inflate.findViewById(R.id.img2);
                final ImageView img3 = inflate.findViewById(R.id.img3);
                final ImageView img4 = inflate.findViewById(R.id.img4);
                final ImageView img5 = inflate.findViewById(R.id.img5);

                but.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each press compares txt_title with the exact strings set by the previous
                        // step, so changing any one of these titles without changing its matching
                        // comparison stops the sequence at that step.
                        if (txt_title.getText().toString().equals("设备检测")){
                            txt_title.setText("麦克风检测");
                            img.setImageResource(R.drawable.icon_shebeijc);
                            txt_ts.setText("请点击[开始录音]并练出下方文字");
                            txt_ts2.setText(Html.fromHtml("<font color=\'#F86912\'>我正在测试话筒与扬声器</font>"));
                            txt_ts2.setVisibility(View.VISIBLE);
                            but.setText("开始录音");
                        }else if (txt_title.getText().toString().equals("麦克风检测")){
                            txt_title.setText("录音中");
                            img.setImageResource(R.drawable.icon_shebeijc);
                            txt_ts.setText("录音中...");
                            txt_ts2.setVisibility(View.GONE);
                            but.setText("停止录音");
                            // If the recorder cannot initialise, for example because RECORD_AUDIO
                            // was denied, startRecord returns without recording, while the dialog
                            // still shows the recording step.
                            startRecord();
                        }else if (txt_title.getText().toString().equals("录音中")){
                            // Recording is stopped before playback starts, and playInModeStream
                            // reads the same test.pcm file the recorder thread wrote.
                            stopRecord();
                            playInModeStream();
                            txt_title.setText("扬声器检测");
                            img.setImageResource(R.drawable.icon_shebeijc);
                            txt_ts.setText("录音播放中是否有声音");
                            txt_ts2.setVisibility(View.GONE);
                            but.setText("确认");
                        }else if (txt_title.getText().toString().equals("扬声器检测")){
                            // Playback is stopped before the dialog moves on to the network part
                            // of the check.
                            stopPlay();
                            txt_title.setText("网络检测成功");
                            img.setImageResource(R.drawable.icon_wangluojc);
                            but.setText("完成测试");
                            checkNetState(getActivity());
                            // Same mapping and rating as the network dialog: 0 and unknown codes
                            // give [差], codes 1 to 3 give [优秀].
                            switch (CommonUtil.isNetworkAvailable(getActivity())) {

                                case 0:
                                    newStateHint = "当前无可用网络";
                                    break;
                                case 1:
                                    newStateHint = "当前使用的是WIFI网络";
                                    break;
                                case 2:
                                    newStateHint = "当前使用的是CMWAP网络";
                                    break;
                                case 3:
                                    newStateHint = "当前使用的是CMNET网络";
                                    break;
                                default:
                                    newStateHint = "当前无可用网络";
                                    break;
                            }
                            if (newStateHint.contains("无")){
                                txt_ts.setText("您当前的网络状况 [差]");
                            }else {
                                txt_ts.setText("您当前的网络状况 [优秀]");
                            }
                        }else if (txt_title.getText().toString().equals("网络检测成功")){
                            // Last step: the main button is hidden and linear_step5 is shown, so
                            // the only way forward is but_finish.
                            txt_title.setText("完成检测");
                            img.setImageResource(R.drawable.icon_wangluojc);
                            txt_ts2.setVisibility(View.GONE);
                            but.setText("完成测试");
                            but.setVisibility(View.GONE);
                            linear_step5.setVisibility(View.VISIBLE);
                            but_open.setVisibility(View.GONE);
                            txt_ts.setText("");
                            txt_ts2.setText("");

                        }
                    }
                });

                // Dismissing triggers the listener below, which also stops any recording or
                // playback still running.
                but_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // However the dialog closes (also by the back key), recording and playback stop.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // Both calls check for a live recorder or track, so this cleanup also runs
                        // when the dialog closes before any recording was made.
                        stopRecord();
                        stopPlay();
                    }
                });
                but_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only shows a toast; no setting is changed.
                        ToastUtil.show(getActivity(),"已开启通知！");
                    }
                });

                dialog.setContentView(inflate);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                Display d = getActivity().getWindowManager().getDefaultDisplay();
                android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // Same 70 percent width as the network dialog.
                lp.width = (int)(d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
                dialog.getWindow().setAttributes(lp);
                break;
            }
            // The avatar and linear_personal both open PersonalCenterActivity.
            case R.id.fragment_my_image:
                startActivity(new Intent(getActivity(),
                        PersonalCenterActivity.class));
                break;
            case R.id.linear_personal:
                startActivity(new Intent(getActivity(),
                        PersonalCenterActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reports each denied permission by name with its own toast; if both requested permissions
        // are denied, two toasts appear. Granted ones are not reported.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.show(getActivity(),permissions[i] + " 权限被用户禁止！");
                    }
                }
                break;
            default:
                break;
        }
    }


    private Button mBtnConvert;
    private String newStateString;
    /**
     * Shared by both dialogs and overwritten on every test; only its text, checked for 无, decides
     * the rating shown.
     */
    private String newStateHint;
    private String tjyl_url;
    /**
     * Filled from the profile in handler and read in onClick as extras for the YjfkActivity2 and
     * YjfkActivity3 screens.
     */
    private String EXAMSYS,MQLEVE,LEANTIME,JXMETHED,JZERROR,TRAINSTYLE,PLPROCESS;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment.
     * Overriding dispatchMessage, not handleMessage, means every message, whatever its what value,
     * sends a fetch.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            GrxxParam grxxParam = new GrxxParam();
            grxxParam.setMobiletype("1");
            // sid is the saved user_id, or null if none has been stored.
            grxxParam.setSid(sp.getString("user_id", null));

            // The request parameters are turned into a string and passed through Base64Tool, and
            // the result is placed in the URL as sign.
            String sign = Base64Tool.encodedStr(grxxParam.toString());
            // The URL is built by concatenation: the service path for getPersonalDetailsById, then
            // sign, then SystemDatas.data built from user_id, user_token and the current time in
            // milliseconds as a string.
            Call<PersonalDetailsBean> getPersonalDetailsData = HelloWordModel.getInstance(getActivity()).getPersonalDetailsData
                    (SystemDatas.GetService_URL("getPersonalDetailsById") + sign + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + ""));

            // Runs the request asynchronously; Retrofit on Android hands the callbacks to the main
            // thread, so the views can be updated directly in onResponse.
            getPersonalDetailsData.enqueue(new retrofit2.Callback<PersonalDetailsBean>() {
                @Override
                public void onResponse(Call<PersonalDetailsBean> call, Response<PersonalDetailsBean> response) {
                    // Everything below reads deeply nested getters; if the body or any nested part
                    // is null, the exception is caught and the views keep what they showed before.
                    try {
                        if (response.body().getMsg().equals("成功")) {
                            // Glide loads picpath as a bitmap, centre-crops it to the view, and
                            // setResource wraps it in a circular RoundedBitmapDrawable so the
                            // avatar appears round.
                            Glide.with(getActivity())
                                    .load(response.body().getData().getResultStu().getPicpath())
                                    .asBitmap()
                                    .centerCrop()
                                    .into(new BitmapImageViewTarget(fragment_my_image) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            bitmapDrawable.setCircular(true);
                                            fragment_my_image.setImageDrawable(bitmapDrawable);
                                        }
                                    });
                            tjyl_url = response.body().getData().getResultSharH5();
                            // If reading the name throws, the placeholder text is shown while the
                            // other fields are still filled.
                            try {
                                fragment_my_name.setText(response.body().getData().getResultStu().getName());
                            }catch (Exception e){
                                fragment_my_name.setText("请填写姓名");
                            }
                            // Adding "" makes each value a String, so setText shows it as text; an
                            // int passed directly would be read as a resource id.
                            fragment_my_ysks.setText(response.body().getData().getResultCourse().getAttend() + "");
                            txt_ljsj.setText(response.body().getData().getResultCourse().getTotal() + "");
                            txt_syks.setText(response.body().getData().getResultCourse().getRemain() + "");
                            txt_card.setText(response.body().getData().getResultCourse().getGiftcount() + "");
                            txt_xf.setText(response.body().getData().getResultStu().getCredits() + "");

                            EXAMSYS = response.body().getData().getResultStu().getExamsys();
                            MQLEVE = response.body().getData().getResultStu().getMqleve();
                            LEANTIME = response.body().getData().getResultStu().getLeantime();
                            JXMETHED =  response.body().getData().getResultStu().getJxmethed();
                            JZERROR =  response.body().getData().getResultStu().getJzerror();
                            TRAINSTYLE =  response.body().getData().getResultStu().getTrainstyle();
                            PLPROCESS =  response.body().getData().getResultStu().getPlprocess();
                        }else if(response.body().getRet().equals("10003")){
                            Tools.LoginOutActivity(getActivity());
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<PersonalDetailsBean> call, Throwable t) {

                }
            });
        }
    };

    /**
     * Only shows a prompt when CommonUtil.isNetWork returns false; with a network it does nothing.
     */
    private void checkNetState(Context context) {
        if (!CommonUtil.isNetWork(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("网络状态提醒");
            builder.setMessage("当前网络不可用，是否打开网络设置?");
            // The neutral button only closes the prompt, since AlertDialog buttons dismiss it
            // themselves.
            builder.setNeutralButton("取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Above API 10 the general settings screen is opened, otherwise the
                            // wireless settings screen.
                            if (Build.VERSION.SDK_INT > 10) {
                                startActivity(new Intent(
                                        android.provider.Settings.ACTION_SETTINGS));
                            } else {
                                startActivity(new Intent(
                                        android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                            }
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * RECORD_AUDIO is needed by the AudioRecord in startRecord; both are requested together by
     * checkPermissions.
     */
    private String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Collects the permissions found missing, so only those are requested.
     */
    private List<String> mPermissionList = new ArrayList<>();

    private void checkPermissions() {
        // Below API 23 permissions are granted at install time, so nothing is checked or
        // requested.
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (!mPermissionList.isEmpty()) {//非空
                String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                // The local array shadows the field and holds only the missing permissions; the
                // answer arrives in onRequestPermissionsResult with MY_PERMISSIONS_REQUEST.
                requestPermissions(permissions, MY_PERMISSIONS_REQUEST);
            }
        }
    }

    //录音六步骤
    /*
        * （1）配置参数
        * （2）建立缓冲区
        * （3）创建AudioRecord
        * （4）开始录音
        * （5）将录音的数据存入到文件中
        * （6）停止录音
        *
        * */

    private AudioRecord audioRecord;
    //音频输入-麦克风
    private final static int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;

    //采样率
    private final static int AUDIO_SAMPLE_RATE = 44100;

    //声道 单声道
    private final static int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;

    //编码
    private final static int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    //是否正在录音
    private volatile boolean isRecording;


    /**
     * Opens the microphone at 44100 Hz, mono, 16-bit PCM, with the smallest buffer the device
     * allows. A worker thread then copies samples into test.pcm in the app's external music
     * directory until stopRecord is called. RECORD_AUDIO is needed and is requested in
     * checkPermissions; without it the recorder does not initialise and nothing is recorded.
     */
    public void startRecord() {
        //音频数据缓冲区
        final int minBufferSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE,
                AUDIO_CHANNEL, AUDIO_ENCODING);
        // The smallest buffer the device accepts for this format is used both for the recorder and
        // for each read below.
        audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE,
                AUDIO_CHANNEL, AUDIO_ENCODING, minBufferSize);

        //配置完之后，我们需要调用audioRecord.startRecording开始录音
        // 根据上面设定的参数，audioRecord录音给我们提供录音数据。

        //录音数据的缓冲区
        final byte[] data = new byte[minBufferSize];
        //音频文件保存路径
        final File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "test.pcm");
        file.mkdirs();
        // Removes any earlier entry at this path, so each test records into a fresh file.
        if (file.exists()) {
            file.delete();
        }

        // Without an initialised recorder, for example when RECORD_AUDIO is missing, it is
        // released and cleared and the method returns with isRecording still false.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            return;
        }
        audioRecord.startRecording();
        // The flag is set only after recording starts; because it is volatile, the worker sees the
        // false written by stopRecord and leaves its loop.
        isRecording = true;

        //将录音的数据存入到文件中，创建一条工作线程把录音到的数据从设备的硬件缓存中取出
        // ,并写入到准备好的文件输出流中。
        // The worker keeps its own reference, since stopRecord releases and clears the field.
        final AudioRecord recorder = audioRecord;
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    // If the file cannot be opened, the thread ends without reading, and the
                    // recorder runs until stopRecord.
                    fos = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (null != fos) {
                    while (isRecording) {
                        // Each read returns up to minBufferSize bytes. At 44100 Hz mono 16-bit,
                        // one second is 88200 bytes, so if the buffer were 3528 bytes, a full read
                        // would hold 1764 samples, that is 40 ms.
                        int read = recorder.read(data, 0, minBufferSize);
                        // Negative error codes and empty reads are skipped, so only real sample
                        // bytes reach the file.
                        if (read > 0) {
                            try {
                                fos.write(data, 0, read);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    try {
                        // The file is closed only after the loop ends, that is after stopRecord
                        // has cleared isRecording.
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    public void stopRecord() {
        // Clearing the flag first lets the worker loop exit; when no recorder exists, nothing else
        // is done.
        isRecording = false;
        if (null != audioRecord) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    //播放音轨
    private AudioTrack audioTrack;
    /**
     * Opened in playInModeStream and read only by its playback thread.
     */
    private FileInputStream fileInputStream;
    private byte[] audioData;

    /**
     * Plays test.pcm with the same rate, channel count and 16-bit encoding as the recording, so
     * the raw bytes play back at the right speed and pitch. This AudioTrack constructor with
     * AudioAttributes exists from API 21.
     */
    private void playInModeStream() {
        /*
         * SAMPLE_RATE_INHZ 对应pcm音频的采样率
         * channelConfig 对应pcm音频的声道
         * AUDIO_FORMAT 对应pcm音频的格式
         * */
        final int SAMPLE_RATE_INHZ = 44100;
        final int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        final int AUDIO_FORMAT_ = AudioFormat.ENCODING_PCM_16BIT;
        final int minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE_INHZ,
                channelConfig, AUDIO_FORMAT_);

        audioTrack = new AudioTrack(
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build(),
                new AudioFormat.Builder().setSampleRate(SAMPLE_RATE_INHZ).setEncoding(AUDIO_FORMAT_)
                        .setChannelMask(channelConfig)
                        .build(),
                minBufferSize,
                AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);

        // In stream mode, playback starts here and sound comes out as the thread below writes data
        // to the track.
        audioTrack.play();

        //读取PCM文件
        File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_MUSIC), "test.pcm");
        try {
            // A missing file throws FileNotFoundException, which is an IOException and is caught
            // below; the track is then playing but receives no data.
            fileInputStream = new FileInputStream(file);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] tempBuffer = new byte[minBufferSize];
                        // For a regular file, available() reports the bytes left, so the loop runs
                        // until the whole recording has been read.
                        while (fileInputStream.available() > 0) {
                            int readCount = fileInputStream.read(tempBuffer);
                            // Any of these values skips the write; -1, the end-of-file result of
                            // read, equals AudioTrack.ERROR, and after it available() returns 0
                            // and the loop ends.
                            if (readCount == AudioTrack.ERROR_INVALID_OPERATION || readCount == AudioTrack.ERROR_BAD_VALUE ||
                                    readCount == 0 || readCount == AudioTrack.ERROR) {
                                continue;
                            } else {
                                // In stream mode this call blocks until the bytes are queued,
                                // which keeps reading in step with playback.
                                audioTrack.write(tempBuffer, 0, readCount);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The track is released but not set to null, so it cannot be played again after this call;
     * a second call finds it released and does nothing.
     */
    private void stopPlay(){
        // stop() on a track that is not initialised throws IllegalStateException, so the state is
        // checked first.
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED){
            audioTrack.stop();
            audioTrack.release();
        }
    }
}
