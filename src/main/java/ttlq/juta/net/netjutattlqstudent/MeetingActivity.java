/*
 * Runs a live lesson screen on top of a video meeting SDK. onCreate reads the static meeting
 * fields and the intent extras, registers the manager and meeting callbacks, then creates a
 * meeting or joins mMeetID. enterMeetingRslt opens the camera and mic once the join succeeds. The
 * member count in peop_num is refreshed on entry, join and leave, and it gates the whiteboard, the
 * page buttons, video dragging and the shared click handlers at two or more. Meeting IM text also
 * carries commands: page changes go out as "更新背景图片;..." messages, and notifyIMmsg parses every
 * received message and loads page images into the whiteboard. Lesson start, meeting id, question
 * tags and the exit rating are posted through HelloWordModel.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cloudroom.cloudroomvideosdk.CRMeetingCallback;
import com.cloudroom.cloudroomvideosdk.CRMgrCallback;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMeeting;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMgr;
import com.cloudroom.cloudroomvideosdk.ScreenShareUIView;
import com.cloudroom.cloudroomvideosdk.model.ASTATUS;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.MeetInfo;
import com.cloudroom.cloudroomvideosdk.model.UsrVideoInfo;
import com.cloudroom.cloudroomvideosdk.model.VIDEO_SIZE_TYPE;
import com.cloudroom.cloudroomvideosdk.model.VSTATUS;
import com.cloudroom.cloudroomvideosdk.model.VideoCfg;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.FbkcBean;
import ttlq.juta.net.netjutattlqstudent.bean.InsertMeetIdParam;
import ttlq.juta.net.netjutattlqstudent.bean.InsertQuestionBean;
import ttlq.juta.net.netjutattlqstudent.bean.InsertQuestionEndParam;
import ttlq.juta.net.netjutattlqstudent.bean.InsertQuestionParam;
import ttlq.juta.net.netjutattlqstudent.bean.StartKcParam;
import ttlq.juta.net.netjutattlqstudent.bean.UpdateXsKhJlParam;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.DateUtil;
import ttlq.juta.net.netjutattlqstudent.utils.DownImageUtil;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.IMmsg;
import ttlq.juta.net.netjutattlqstudent.utils.ImageCallBack;
import ttlq.juta.net.netjutattlqstudent.utils.PopWindow_Meeting;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;
import ttlq.juta.net.netjutattlqstudent.utils.UITool;
import ttlq.juta.net.netjutattlqstudent.utils.VideoSDKHelper;
import ttlq.juta.net.netjutattlqstudent.utils.WheelView;
import ttlq.juta.net.netjutattlqstudent.whiteboard.WhiteBoardHelper;
import ttlq.juta.net.netjutattlqstudent.whiteboard.WhiteBoardUIView;

@SuppressLint({"NewApi", "HandlerLeak", "ClickableViewAccessibility", "DefaultLocale"})
public class MeetingActivity extends BaseActivity implements View.OnTouchListener, Handler.Callback, View.OnClickListener {
    private static final String TAG = "MeetingActivity";
    // The `what` code that showOption posts with a delay and handleMessage turns into hideOption.
    // removeMessages uses the same code to cancel a pending hide before a new one is posted.
    private static final int MSG_HIDE_OPTION = 1002;
    // Five signal-strength icons. netStateChanged computes an index from the SDK level and clamps
    // it into 0..4, so any level maps to one of these five icons.
    private static final int[] NET_STATE_RESID = {R.drawable.netstate_1, R.drawable.netstate_2, R.drawable.netstate_3,
            R.drawable.netstate_4, R.drawable.netstate_5};
    // Resolution choices offered by showVideoResolutionDialog. They are compared with the current
    // VideoCfg size by enum ordinal to pick the preselected wheel row.
    private static final VIDEO_SIZE_TYPE[] sizeTypes = {VIDEO_SIZE_TYPE.VSIZE_SZ_360, VIDEO_SIZE_TYPE.VSIZE_SZ_480,
            VIDEO_SIZE_TYPE.VSIZE_SZ_720};
    // Static, so it must be set before the activity starts. onCreate finishes at once unless this
    // is positive or mBCreateMeeting is true. enterMeeting overwrites it with the id actually
    // joined, which also covers the id of a newly created meeting.
    public static int mMeetID = 0;
    // Password sent with mMeetID when initData joins an existing meeting. It is not used when a
    // meeting is created.
    public static String mMeetPswd = "";
    // When true, initData asks the manager to create a meeting instead of joining mMeetID, and the
    // join then happens from createMeetingSuccess with the new id and password.
    public static boolean mBCreateMeeting = false;
    private static final int PAGER_VIDEOWALL = 0;
    private static final int PAGER_SCREENSHARE = 1;
    // True while the floating video is stretched to full screen, either by the "放大视频" command or
    // by the student's own tap on img. While it is set, the drag listener on rela_video returns
    // false.
    private boolean isSelfFdsp = false;
    // Comma-joined list of the page image entries built in onActivityResult. Every page-change
    // message sent by but_s and but_x appends it as the last field.
    private String new_result = "";
    // Downloads page images named in background messages. notifyIMmsg installs a new success
    // callback on it for each such message.
    private DownImageUtil mDownImageUtil;
    // Filled from intent extras in onCreate. time_nyr, time_start and time_end come from splitting
    // time and stay null when time does not have the expected shape.
    private String nick, name, stuid, time, time_nyr, time_start, time_end, stuPath, techPath, orderId;
    private List<String> photos_url = new ArrayList<>();//图片数组
    // Current page in photos_url. It is sent as field 2 of page messages and is reset to 0
    // whenever onActivityResult loads a new list.
    private int photoIndex = 0;//图片下标
    // Always set to photos_url.size() after the list is rebuilt, so the next-page button stops at
    // maxIndex - 1.
    private int maxIndex = 0;//图片最大下标
    private View mOPtionTopBar = null;
    private ViewPager mMainPager = null;
    private ArrayList<View> mMainPagerViewList = new ArrayList<>();
    private WhiteBoardUIView mWhiteBoardUIView = null;
    private View mBoardOptionBar = null;
    private View xp_option_bar = null;
    private RadioGroup mLinePixelRadio = null;
    private RadioGroup mElementColorRadio = null;
    // Member count read from the SDK after entry, join or leave. A value of two or more means the
    // other party is present, and most controls act only then.
    private int peop_num = 0;

    private ImageView mCameraIV = null;
    private ImageView mMicIV = null;
    private ImageView mNetStateIV = null;
    private TextView mCameraTV = null;
    private TextView mMicTV = null;
    // Set by the "禁用白板" command and cleared by "启用白板". While it is true, the student's own
    // whiteboard toggle on linear_jybb does nothing.
    private boolean isTeac_jybb = false;
    // Set by "放大视频" and cleared by "缩小视频". While it is true, taps on img are ignored and the
    // floating video cannot be dragged.
    private boolean isTeac_fdsp = false;
    private VideoWallView mVideoWallView = null;
    // Follows the SDK screen-share notifications. updateMainPager uses it to pick the pager page.
    private boolean mBScreenShareStarted = false;
    private ImageView img_jy, img_other, btn_jybb, btn_pen;
    private Button but_s, but_x, but_yc;
    private ImageView img_nopep, img_stu, img_teac, img, img2, img3;
    private TextView txt_fd, txt_exit, txt_other, txt_jybb, txt_pen, txt_jy;
    private LinearLayout linear_other, linear_hc, linear_xp, linear_xp_linear, linear_jybb, linear_jy, linear_exit,
            linear_pen, linear_up;
    private HorizontalScrollView hor_down;
    private View popAnchor, view2;
    private Chronometer chro;
    private RelativeLayout rela_video;

    // questionId holds the id returned by the last successful insertQuestion call. It is empty
    // until then, and closing a tag sends whatever value it holds as cpid.
    private String id, questionId = "";
    // Local path of the last downloaded page image. It is empty before the first download, and
    // IMAdapter redraws from it.
    private String pic_url = "";
    private int isToast_five = 0, isToast_ten = 0, isToast_one = 0;
    private SharedPreferences sp;
    private SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private TextView[] txt_que = new TextView[8];
    private int[] que_selected = new int[8];

    // Manager callbacks, registered in onCreate and removed in onDestroy. Only the two
    // create-meeting results are handled here.
    private CRMgrCallback mMgrCallback = new CRMgrCallback() {
        @Override
        public void createMeetingFail(CRVIDEOSDK_ERR_DEF errCode, String extra) {
            // A failed create shows the SDK error, drops the progress dialog and closes the
            // screen, because there is no meeting to join.
            VideoSDKHelper.getInstance().showToast(R.string.create_meet_fail, errCode);
            UITool.hideProcessDialog(MeetingActivity.this);
            finish();
        }

        @Override
        public void createMeetingSuccess(final MeetInfo info, String extra) {
            // Joins the meeting just created. enterMeeting also stores info.ID in mMeetID and
            // shows it in the title.
            enterMeeting(info.ID, info.pswd);

            //创建课程会议id上传
            InsertMeetIdParam insertMeetIdParam = new InsertMeetIdParam();
            insertMeetIdParam.setMobiletype("1");
            insertMeetIdParam.setConferenceid(info.ID + "");
            insertMeetIdParam.setOrderid(id);
            // Every backend call in this class has the same shape: the service URL, then the
            // Base64 text of the parameter object's toString, then the suffix that
            // SystemDatas.data builds from the stored user id, token and current time in
            // milliseconds.
            String insertMeetId = Base64Tool.encodedStr(insertMeetIdParam.toString());
            // This upload runs while enterMeeting is still joining. The first try sends id as the
            // order id. Only ret "20000" triggers a retry with orderId, ret "10003" logs out, and
            // network failures and HTTP errors are ignored.
            HelloWordModel.getInstance(MeetingActivity.this).insertMeetId(SystemDatas.GetService_URL("insertMeetId") + insertMeetId + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<FbkcBean>() {
                @Override
                public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                    FbkcBean fbkcBean = response.body();
                    if (fbkcBean == null) { onFailure(call, null); return; }
                    // A msg of "成功" ends the exchange. Only other replies reach the ret checks
                    // below.
                    if (!fbkcBean.getMsg().equals("成功")) {
                        if (fbkcBean.getRet().equals("20000")) {
                            InsertMeetIdParam insertMeetIdParam = new InsertMeetIdParam();
                            insertMeetIdParam.setMobiletype("1");
                            insertMeetIdParam.setConferenceid(info.ID + "");
                            insertMeetIdParam.setOrderid(orderId);
                            String insertMeetId = Base64Tool.encodedStr(insertMeetIdParam.toString());
                            HelloWordModel.getInstance(MeetingActivity.this).insertMeetId(SystemDatas.GetService_URL("insertMeetId") + insertMeetId + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<FbkcBean>() {
                                @Override
                                public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                                    FbkcBean fbkcBean = response.body();
                                    if (fbkcBean == null) { onFailure(call, null); return; }
                                    if (!fbkcBean.getMsg().equals("成功")) {
                                        if (fbkcBean.getRet().equals("10003")) {
                                            Tools.LoginOutActivity(MeetingActivity.this);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<FbkcBean> call, Throwable t) {

                                }
                            });
                        } else if (fbkcBean.getRet().equals("10003")) {
                            Tools.LoginOutActivity(MeetingActivity.this);
                        }
                    }
                }

                @Override
                public void onFailure(Call<FbkcBean> call, Throwable t) {

                }
            });

        }
    };
    // Meeting callbacks, registered in onCreate and removed in onDestroy. They drive the screen
    // from the member count, own media status, screen-share state, network level and incoming IM
    // text.
    private CRMeetingCallback mMeetingCallback = new CRMeetingCallback() {
        @Override
        public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF rslt) {
            // The progress dialog is hidden on both outcomes. On failure, exitMeeting only shows
            // the rating dialog; the meeting is left when a star is tapped and Exit runs.
            UITool.hideProcessDialog(MeetingActivity.this);
            if (rslt != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
                VideoSDKHelper.getInstance().showToast(R.string.enter_fail, rslt);
                exitMeeting();
                return;
            }
            onEnterMeeting();
            // The headset receiver is registered only after a successful join. unwatchHeadset in
            // onDestroy returns early when it was never registered.
            watchHeadset();
            VideoSDKHelper.getInstance().showToast(R.string.enter_success);
            updateCameraBtn();
            updateMicBtn();
            showOption();
            // The count is read from the SDK member list, not tracked by hand, and memberCount
            // copies it into the whiteboard view. The same state is set again in userEnterMeeting
            // and userLeftMeeting.
            peop_num = CloudroomVideoMeeting.getInstance().getAllMembers().size();
            mWhiteBoardUIView.memberCount = peop_num;

            // With two or more members, the waiting image and exit shortcut hide and drawing is
            // enabled, and the page buttons unlock when a page list exists. The startKc report is
            // sent here and again on every later join while two or more are present, so it can go
            // out more than once.
            if (peop_num >= 2) {
                // dialog_exit stays null until exitMeeting has built it, so this dismiss can throw
                // a NullPointerException. The empty catch absorbs that.
                try {
                    dialog_exit.dismiss();
                } catch (Exception ex) {

                }
                img_nopep.setVisibility(View.GONE);
                mWhiteBoardUIView.jybb(true);
                txt_jybb.setText("禁用白板");
                btn_jybb.setImageResource(R.drawable.icon_jinyong_n);
                if (photos_url.size() >= 1) {
                    SetButT();
                }

                //建立课程信息
                StartKcParam startKcParam = new StartKcParam();
                startKcParam.setMobiletype("1");
                startKcParam.setCid(orderId);
                startKcParam.setFlag("1");
                String s = Base64Tool.encodedStr(startKcParam.toString());
                HelloWordModel.getInstance(MeetingActivity.this).startKc(SystemDatas.GetService_URL("startKc") + s + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<FbkcBean>() {
                    @Override
                    public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                        try {
                            final FbkcBean fbkcBean = response.body();
                            if (!fbkcBean.getMsg().equals("成功")) {
                                if (fbkcBean.getRet().equals("10003")) {
                                    Tools.LoginOutActivity(MeetingActivity.this);
                                } else {
                                    StartKcParam startKcParam = new StartKcParam();
                                    startKcParam.setMobiletype("1");
                                    startKcParam.setCid(id);
                                    startKcParam.setFlag("1");
                                    String s = Base64Tool.encodedStr(startKcParam.toString());
                                    HelloWordModel.getInstance(MeetingActivity.this).startKc(SystemDatas.GetService_URL("startKc") + s + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<FbkcBean>() {
                                        @Override
                                        public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                                            try {
                                                final FbkcBean fbkcBean = response.body();
                                                if (!fbkcBean.getMsg().equals("成功")) {
                                                    if (fbkcBean.getRet().equals("10003")) {
                                                        Tools.LoginOutActivity(MeetingActivity.this);
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<FbkcBean> call, Throwable t) {
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Call<FbkcBean> call, Throwable t) {
                    }
                });


                linear_exit.setVisibility(View.GONE);
            } else {
                img_nopep.setVisibility(View.VISIBLE);
                mWhiteBoardUIView.jybb(false);
                txt_jybb.setText("启用白板");
                btn_jybb.setImageResource(R.drawable.icon_jinyong_s);
                SetButF();
                linear_exit.setVisibility(View.VISIBLE);
            }
        }

        // Recounts from the SDK instead of incrementing, so repeated join events still leave the
        // right count.
        public void userEnterMeeting(String userID) {
            super.userEnterMeeting(userID);

            peop_num = CloudroomVideoMeeting.getInstance().getAllMembers().size();
            mWhiteBoardUIView.memberCount = peop_num;

            if (peop_num >= 2) {
                img_nopep.setVisibility(View.GONE);
                mWhiteBoardUIView.jybb(true);
                txt_jybb.setText("禁用白板");
                btn_jybb.setImageResource(R.drawable.icon_jinyong_n);
                if (photos_url.size() >= 1) {
                    SetButT();
                }

                //建立课程信息
                StartKcParam startKcParam = new StartKcParam();
                startKcParam.setMobiletype("1");
                startKcParam.setCid(orderId);
                startKcParam.setFlag("1");
                String s = Base64Tool.encodedStr(startKcParam.toString());
                HelloWordModel.getInstance(MeetingActivity.this).startKc(SystemDatas.GetService_URL("startKc") + s + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<FbkcBean>() {
                    @Override
                    public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                        try {
                            final FbkcBean fbkcBean = response.body();
                            if (!fbkcBean.getMsg().equals("成功")) {
                                if (fbkcBean.getRet().equals("10003")) {
                                    Tools.LoginOutActivity(MeetingActivity.this);
                                } else {
                                    StartKcParam startKcParam = new StartKcParam();
                                    startKcParam.setMobiletype("1");
                                    startKcParam.setCid(id);
                                    startKcParam.setFlag("1");
                                    String s = Base64Tool.encodedStr(startKcParam.toString());
                                    HelloWordModel.getInstance(MeetingActivity.this).startKc(SystemDatas.GetService_URL("startKc") + s + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<FbkcBean>() {
                                        @Override
                                        public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                                            try {
                                                final FbkcBean fbkcBean = response.body();
                                                if (!fbkcBean.getMsg().equals("成功")) {
                                                    if (fbkcBean.getRet().equals("10003")) {
                                                        Tools.LoginOutActivity(MeetingActivity.this);
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<FbkcBean> call, Throwable t) {
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Call<FbkcBean> call, Throwable t) {
                    }
                });


                linear_exit.setVisibility(View.GONE);
                try {
                    dialog_exit.dismiss();
                } catch (Exception ex) {

                }
            } else {
                img_nopep.setVisibility(View.VISIBLE);
                mWhiteBoardUIView.jybb(false);
                txt_jybb.setText("启用白板");
                btn_jybb.setImageResource(R.drawable.icon_jinyong_s);
                SetButF();
                linear_exit.setVisibility(View.VISIBLE);
            }
        }

        public void userLeftMeeting(String userID) {
            super.userLeftMeeting(userID);

            // This path shares the UI updates of the join path but sends no startKc. Its
            // two-or-more branch leaves linear_exit as it was.
            peop_num = CloudroomVideoMeeting.getInstance().getAllMembers().size();
            mWhiteBoardUIView.memberCount = peop_num;
            if (peop_num >= 2) {
                img_nopep.setVisibility(View.GONE);
                mWhiteBoardUIView.jybb(true);
                txt_jybb.setText("禁用白板");
                btn_jybb.setImageResource(R.drawable.icon_jinyong_n);
                if (photos_url.size() >= 1) {
                    SetButT();
                }
            } else {
                img_nopep.setVisibility(View.VISIBLE);
                mWhiteBoardUIView.jybb(false);
                txt_jybb.setText("启用白板");
                btn_jybb.setImageResource(R.drawable.icon_jinyong_s);
                SetButF();
                linear_exit.setVisibility(View.VISIBLE);
            }
        }

        // Fires for any user, but updateMicBtn reads only the student's own audio status, so other
        // users' changes just refresh the same state.
        @Override
        public void audioStatusChanged(String userID, ASTATUS oldStatus, ASTATUS newStatus) {
            updateMicBtn();
        }

        // Like the audio callback, updateCameraBtn reads only the student's own video status.
        @Override
        public void videoStatusChanged(String userID, VSTATUS oldStatus, VSTATUS newStatus) {
            updateCameraBtn();
        }

        @Override
        public void videoDevChanged(String newDev) {
        }

        @Override
        public void setNickNameRsp(CRVIDEOSDK_ERR_DEF rslt, String nick, String extra) {
            return;
        }

        @Override
        public void notifyNickNameChanged(String userID, String oldNick, String newNick) {
            return;
        }

        // A dropped or stopped meeting opens the star-rating dialog. The student leaves by picking
        // a rating.
        @Override
        public void meetingDropped() {
            VideoSDKHelper.getInstance().showToast(R.string.meet_dropped);
            exitMeeting();
        }

        @Override
        public void meetingStopped() {
            VideoSDKHelper.getInstance().showToast(R.string.meet_stopped);
            exitMeeting();
        }

        @Override
        public void micEnergyUpdate(String userID, int energy, int energyX1k) {
            if (CloudroomVideoMeeting.getInstance().getMyUserID().equals(userID)) {
            }
        }

        @Override
        public void notifyScreenShareStarted() {
            // The flag is set before screenshareStateChanged, which reads it both for the toast
            // text and for the page to show.
            mBScreenShareStarted = true;
            screenshareStateChanged();
        }

        @Override
        public void notifyScreenShareStopped() {
            mBScreenShareStarted = false;
            screenshareStateChanged();
        }

        @Override
        public void notifyMainVideo(String userID) {
        }

        //网络状态变更提示
        @Override
        public void netStateChanged(int nLevel) {
            // Java integer division halves the level, rounding odd levels up. Level 1 or 2 gives
            // index 1, level 6 gives 3, level 9 gives 5 and clamps to the last icon, and level -3
            // gives -1 and clamps to the first.
            int index = (nLevel + 1) / 2;
            int resId = (index < 0) ? NET_STATE_RESID[0] : ((index >= NET_STATE_RESID.length)
                    ? NET_STATE_RESID[NET_STATE_RESID.length - 1] : NET_STATE_RESID[index]);
            mNetStateIV.setImageResource(resId);
        }

        //简单聊天消息
        @Override
        public void notifyIMmsg(String fromUserID, String text, int nReserved) {
            // The list is refreshed and scrolled to its last row before the text is tested, so
            // command messages also show up as chat rows.
            mIMAdapter.notifyDataSetChanged();
            mIMListView.setSelection(mIMAdapter.getCount() - 1);

            // Routing is by substring on any IM text, tested in this order, and the first match
            // wins. An ordinary chat message that contains one of these phrases triggers the same
            // action; a background update needs a ";" field after its phrase, and "离开" counts
            // only as the whole message.
            if (text.contains("更新背景图片") && text.split(";").length > 1) {
                ToastUtil.show(MeetingActivity.this, "切换乐谱中,请等待...");
                String[] arrOfStr = text.split(";");
                // x is a random whole number from 100000 to 999999, passed to onDownLoad along
                // with field 1 of the message and a fixed tag.
                int x = (int) ((Math.random() * 9 + 1) * 100000);
                mDownImageUtil.onDownLoad(arrOfStr[1], x, "DownLoadYpPic");
                mDownImageUtil.setImageCallBack(new ImageCallBack() {
                    @Override
                    public void onSuccess(String picture) {
                        // picture is used as a file path by convertToBitmap. Keeping it in pic_url
                        // lets IMAdapter redraw the same page later.
                        pic_url = picture;

                        // The screen size bounds the decode, and the helper receives the decoded
                        // bitmap's size before Create. emptyElement runs first so strokes drawn on
                        // the previous page do not stay over the new one.
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        int width = wm.getDefaultDisplay().getWidth();
                        int hei = wm.getDefaultDisplay().getHeight();

                        Bitmap finalBitmap = convertToBitmap(picture, width, hei);
                        WhiteBoardHelper.getInstance().hei = finalBitmap.getHeight();
                        WhiteBoardHelper.getInstance().wid = finalBitmap.getWidth();
                        mWhiteBoardUIView.emptyElement();

                        WhiteBoardHelper.getInstance().Create();
                        mWhiteBoardUIView.setPicDrawable(finalBitmap, mWhiteBoardUIView);
                        ToastUtil.show(MeetingActivity.this, "切换乐谱成功!");

                        try {
                            // If the message has fewer than four fields, arrOfStr[3] throws and
                            // the catch keeps photos_url unchanged. It is also kept when field 3
                            // holds no "http". Only entries containing "http" are added; the page
                            // count follows the new list and the current page is field 2.
                            if (arrOfStr[3] != null) {
                                if (arrOfStr[3].contains("http")) {
                                    photos_url.clear();
                                    String[] arrOfStr2 = arrOfStr[3].split(",");
                                    for (int j = 0; j < arrOfStr2.length; j++) {
                                        if (arrOfStr2[j].contains("http")) {
                                            photos_url.add(arrOfStr2[j]);
                                        }
                                    }
                                    maxIndex = photos_url.size();
                                    photoIndex = Integer.parseInt(arrOfStr[2]);
                                }
                            }
                        } catch (Exception ex) {

                        }
                        // but_s and but_x lock themselves after sending a page change. This call,
                        // reached once a page image has loaded, unlocks them again.
                        SetButT();
                    }

                    @Override
                    public void onFailed() {
                    }
                });

            } else if (text.contains("关闭视频")) {
                // Hides the floating video window. "打开视频" shows it again, and neither command
                // changes the camera itself.
                rela_video.setVisibility(View.GONE);
            } else if (text.contains("打开视频")) {
                rela_video.setVisibility(View.VISIBLE);
            } else if (text.equals("离开") | text.contains("结束课程")) {
                // showExitDialog opens the star-rating dialog. The meeting is only left once a
                // star is tapped.
                showExitDialog();
            } else if (text.contains("禁用白板")) {
                isTeac_jybb = true;
                // Disables drawing and blocks the student's own toggle through isTeac_jybb until
                // "启用白板" arrives.
                mWhiteBoardUIView.jybb(false);
                txt_jybb.setText("启用白板");
                btn_jybb.setImageResource(R.drawable.icon_jinyong_s);
            } else if (text.contains("启用白板")) {
                isTeac_jybb = false;
                mWhiteBoardUIView.jybb(true);
                txt_jybb.setText("禁用白板");
                btn_jybb.setImageResource(R.drawable.icon_jinyong_n);
            } else if (text.contains("放大视频")) {
                isTeac_fdsp = true;
                // Stretches the floating video to fill its parent and saves its current left and
                // top in lastX and lastY, so "缩小视频" or a tap on img can put it back. img is
                // disabled while the enlargement is commanded.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);
                rela_video.setLayoutParams(params);
                img3.setVisibility(View.VISIBLE);
                img.setClickable(false);
                img.setEnabled(false);
                img.setImageResource(R.drawable.suoxiao2);
                img2.setImageResource(R.drawable.sxt_qh2);
                lastX = rela_video.getLeft();
                lastY = rela_video.getTop();
                isSelfFdsp = true;
            } else if (text.contains("缩小视频")) {
                isTeac_fdsp = false;
                // Back to a 200 by 340 window. The margins from setMargins are replaced at once by
                // the saved lastX and lastY, so the window returns to where it was before
                // enlarging. Both are 0 until the first enlarge.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 340);
                params.setMargins(0, 1000, 0, 0);
                rela_video.setLayoutParams(params);
                img3.setVisibility(View.GONE);
                img.setClickable(true);
                img.setEnabled(true);
                img.setImageResource(R.drawable.suoxiao);
                img2.setImageResource(R.drawable.sxt_qh);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rela_video.getLayoutParams();
                layoutParams2.leftMargin = lastX;
                layoutParams2.topMargin = lastY;
                rela_video.setLayoutParams(layoutParams2);
                isSelfFdsp = false;
            }
        }

        //简单聊天消息发送结果通知
        @Override
        public void sendIMmsgRlst(String txSeq, CRVIDEOSDK_ERR_DEF rslt, String extra) {
            if (rslt != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {
            }
        }
    };
    // Runs on the main thread and hands its messages to this activity's handleMessage. It carries
    // the delayed hide of the top bar and the posted showEntering call.
    public Handler mMainHandler = new Handler(this);
    // Built anew by every exitMeeting call and dismissed when a second member is present.
    Dialog dialog_exit = null;
    private int _xDelta;
    private int _yDelta;
    // lastX and lastY hold the small window's position while it is enlarged. screenWidth and
    // screenHeight are set at the end of onCreate and clamp drags; screenHeight excludes the
    // status bar.
    private int lastX, lastY, screenWidth, screenHeight;

    // Serves the two fixed pages from mMainPagerViewList. instantiateItem adds the stored view and
    // returns that view as the page key, and destroyItem only detaches it, so the same two views
    // are reused on every page change.
    private PagerAdapter mMainPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mMainPagerViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mMainPagerViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mMainPagerViewList.get(position),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            return mMainPagerViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    };
    // Locks the previous and next page buttons by clearing their clickable flags. SetButT sets
    // them again.
    private void SetButF() {
        but_s.setClickable(false);
        but_x.setClickable(false);
    }

    private void SetButT() {
        but_s.setClickable(true);
        but_x.setClickable(true);
    }

    // Decodes an image file, reading only its bounds first so a sample size can be chosen before
    // any pixels load.
    public Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
// 设置为ARGB_8888 ,为了拿到alpha通道值
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        float scaleWidth = 0.f, scaleHeight = 0.f;
        // Ratios are computed only when the image exceeds the bound on either side; otherwise both
        // stay 0 and no sampling happens. For a 2000 by 3000 file bounded by 1080 by 1920, the
        // ratios are about 1.85 and 1.56.
        if (width > w || height > h) {
            scaleWidth = ((float) width) / w;
            scaleHeight = ((float) height) / h;
        }
        opts.inJustDecodeBounds = false;
        float scale = Math.max(scaleWidth, scaleHeight);
        // The larger ratio is truncated, so 1.85 becomes a sample size of 1 and the full image is
        // decoded, while a ratio of 2.4 gives 2 and halves each side.
        opts.inSampleSize = (int) scale;
        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts));
        return Bitmap.createScaledBitmap(weak.get(), width, height, true);
    }

    // Only MSG_HIDE_OPTION is handled. The return value of false leaves any further handling to
    // the Handler.
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_OPTION:
                hideOption();
                break;
        }
        return false;
    }

    // stars is the star rating as a string. updateXsKc goes out with id as the course; on ret "20000"
    // it is retried once with orderId, and ret "10003" calls Tools.LoginOutActivity. The meeting
    // is left and both activities finish right after the request is queued, so the reply callbacks
    // and their toasts may run after finish.
    private void Exit(String stars) {
        UpdateXsKhJlParam updateXsKhJlParam = new UpdateXsKhJlParam();
        updateXsKhJlParam.setMobiletype("1");
        updateXsKhJlParam.setStudentid(sp.getString("user_id", null));
        updateXsKhJlParam.setCourseid(id);
        updateXsKhJlParam.setToteachelu(stars);
        String s = Base64Tool.encodedStr(updateXsKhJlParam.toString());
        HelloWordModel.getInstance(this).updateXsKc(SystemDatas.GetService_URL("updateXsKc") + s + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<FbkcBean>() {
            @Override
            public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                try {
                    FbkcBean fbkcBean = response.body();
                    if (fbkcBean.getMsg().equals("成功")) {
                        ToastUtil.show(MeetingActivity.this, "评价成功!");
                    } else if (fbkcBean.getRet().equals("20000")) {
                        UpdateXsKhJlParam updateXsKhJlParam = new UpdateXsKhJlParam();
                        updateXsKhJlParam.setMobiletype("1");
                        updateXsKhJlParam.setStudentid(sp.getString("user_id", null));
                        updateXsKhJlParam.setCourseid(orderId);
                        updateXsKhJlParam.setToteachelu(stars);
                        String s = Base64Tool.encodedStr(updateXsKhJlParam.toString());
                        HelloWordModel.getInstance(MeetingActivity.this).updateXsKc(SystemDatas.GetService_URL("updateXsKc") + s + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<FbkcBean>() {
                            @Override
                            public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                                try {
                                    FbkcBean fbkcBean = response.body();
                                    if (fbkcBean.getMsg().equals("成功")) {
                                        ToastUtil.show(MeetingActivity.this, "评价成功!");
                                    } else if (fbkcBean.getRet().equals("10003")) {
                                        Tools.LoginOutActivity(MeetingActivity.this);
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(Call<FbkcBean> call, Throwable t) {

                            }
                        });
                    } else if (fbkcBean.getRet().equals("10003")) {
                        Tools.LoginOutActivity(MeetingActivity.this);
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(Call<FbkcBean> call, Throwable t) {

            }
        });


        CloudroomVideoMeeting.getInstance().exitMeeting();
        finish();
        MgrActivity.mgrActivity_instance.finish();
    }

    private void exitMeeting() {
        // Each call inflates a new five-star dialog and replaces dialog_exit. The dialog cannot be
        // dismissed by touching outside, and the back key is swallowed, so a rating is needed to
        // leave from here.
        dialog_exit = new Dialog(MeetingActivity.this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(MeetingActivity.this).inflate(R.layout.layout_confirm_dailog, null);
        ImageView img1 = inflate.findViewById(R.id.img1);
        ImageView img2 = inflate.findViewById(R.id.img2);
        ImageView img3 = inflate.findViewById(R.id.img3);
        ImageView img4 = inflate.findViewById(R.id.img4);
        ImageView img5 = inflate.findViewById(R.id.img5);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each star marks only its own image, then Exit leaves the meeting and closes the
                // screens with that star count as text.
                img1.setImageResource(R.drawable.stars);
                Exit("1");
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img2.setImageResource(R.drawable.stars);
                Exit("2");
            }
        });
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img3.setImageResource(R.drawable.stars);
                Exit("3");
            }
        });
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img4.setImageResource(R.drawable.stars);
                Exit("4");
            }
        });
        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img5.setImageResource(R.drawable.stars);
                Exit("5");
            }
        });
        dialog_exit.setCanceledOnTouchOutside(false);
        dialog_exit.setContentView(inflate);
        dialog_exit.show();
    }


    // Kept as its own entry point for the exit commands and the exit button; it only opens the
    // rating dialog.
    private void showExitDialog() {
        exitMeeting();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires requestWindowFeature before setContentView. Calling it later
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen awake for the whole lesson. The flags below and hideBottomUIMenu make
        // the screen full screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_meeting);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        hideBottomUIMenu();
        TtlqApplication.getmInstance().onActivityCreate(this);
        // Holds user_id, user_token and juta_user_pic, which every backend call and the avatar
        // load read.
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        mDownImageUtil = new DownImageUtil(this);
        // Without a positive meeting id and without a create request there is nothing to join, so
        // the screen closes before any views or callbacks are set up.
        if (mMeetID <= 0 && !mBCreateMeeting) {
            finish();
            return;
        }
        nick = getIntent().getStringExtra("nick");
        id = getIntent().getStringExtra("id");
        time = getIntent().getStringExtra("time");
        name = getIntent().getStringExtra("name");
        stuid = getIntent().getStringExtra("stuid");
        stuPath = getIntent().getStringExtra("stuPath");
        techPath = getIntent().getStringExtra("techPath");
        orderId = getIntent().getStringExtra("orderId");
        time = getIntent().getStringExtra("time");

        // time is expected as a day part, a space, then start and end joined by "-", for example
        // "D 09:00-10:00", which gives "D", "09:00" and "10:00". A null time or a missing part
        // throws, and the catch leaves the fields null.
        try {
            String[] arrOfStr = time.split(" ");
            String[] arrOfStr2 = arrOfStr[1].split("-");

            time_nyr = arrOfStr[0];
            time_start = arrOfStr2[0];
            time_end = arrOfStr2[1];
        } catch (Exception ex) {

        }
        // initViews assigns mWhiteBoardUIView, so it must run before the view is handed to
        // WhiteBoardHelper.
        initViews();
        WhiteBoardHelper.getInstance().setWhiteBoardUIView(mWhiteBoardUIView);

        // Callbacks are registered before initData starts the create or the join, so their results
        // reach this screen.
        CloudroomVideoMeeting.getInstance().registerCallback(mMeetingCallback);
        CloudroomVideoMgr.getInstance().registerCallback(mMgrCallback);
        updateCameraBtn();
        updateMicBtn();

        if (!initData()) {
            finish();
            return;
        }
        // Posting runs showEntering on a later turn of the main loop, after onCreate has returned.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                showEntering();
            }
        });
        // If the app stays in the background too long, the helper calls back and the rating dialog
        // opens.
        VideoSDKHelper.getInstance().startCheckBackground(new VideoSDKHelper.CheckBackgroundCallback() {
            @Override
            public void backgroundLongTime() {
                exitMeeting();
            }
        });
        // Volume keys adjust the voice-call stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        // The drag clamp uses these values. Subtracting the status bar keeps the window from being
        // dragged below the visible area.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels; // 获取屏幕宽度像素
        screenHeight = dm.heightPixels - getStatusBarHeight(); // 获取屏幕高度像素
    }

    protected void hideBottomUIMenu() {
        // Choose by API level. On 19 and newer, SYSTEM_UI_FLAG_FULLSCREEN hides the status bar.
        // Levels 11 and lower take neither branch.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower
            // api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own dimension by name. When no such resource exists the id is 0
        // and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initViews() {
        txt_fd = findViewById(R.id.txt_fd);
        mOPtionTopBar = findViewById(R.id.view_option_topbar);
        linear_other = findViewById(R.id.linear_other);
        linear_hc = findViewById(R.id.linear_hc);
        linear_xp = findViewById(R.id.linear_xp);
        linear_xp_linear = findViewById(R.id.linear_xp_linear);
        linear_jybb = findViewById(R.id.linear_jybb);
        txt_jybb = findViewById(R.id.txt_jybb);
        popAnchor = findViewById(R.id.view);
        view2 = findViewById(R.id.view2);
        linear_pen = findViewById(R.id.linear_pen);
        mMicIV = findViewById(R.id.iv_mic);
        mCameraIV = findViewById(R.id.iv_camera);
        mMicTV = findViewById(R.id.tv_mic);
        mCameraTV = findViewById(R.id.tv_camera);
        linear_jy = findViewById(R.id.linear_jy);
        img_jy = findViewById(R.id.img_jy);
        but_s = findViewById(R.id.but_s);
        but_x = findViewById(R.id.but_x);
        but_yc = findViewById(R.id.but_yc);
        linear_up = findViewById(R.id.linear_up);
        hor_down = findViewById(R.id.hor_down);
        rela_video = findViewById(R.id.rela_video);
        txt_jy = findViewById(R.id.txt_jy);
        img3 = findViewById(R.id.img3);
        txt_exit = findViewById(R.id.txt_exit);
        img_other = findViewById(R.id.img_other);
        img_nopep = findViewById(R.id.img_nopep);
        img_stu = findViewById(R.id.img_stu);
        img_teac = findViewById(R.id.img_teac);
        txt_other = findViewById(R.id.txt_other);
        btn_jybb = findViewById(R.id.btn_jybb);
        btn_pen = findViewById(R.id.btn_pen);
        txt_pen = findViewById(R.id.txt_pen);
        linear_exit = findViewById(R.id.linear_exit);
        mNetStateIV = findViewById(R.id.iv_network_state);
        img = findViewById(R.id.img);
        img2 = findViewById(R.id.img2);
        chro = findViewById(R.id.chro);

        // txt_que[i] pairs with que_selected[i] and with the index onClick passes to UpdateQuestion.
        // txt_que[0] is the same view as txt_fd.
        txt_que[0] = findViewById(R.id.txt_fd);
        txt_que[1] = findViewById(R.id.txt_fs);
        txt_que[2] = findViewById(R.id.txt_ml);
        txt_que[3] = findViewById(R.id.txt_cp);
        txt_que[4] = findViewById(R.id.txt_yz);
        txt_que[5] = findViewById(R.id.txt_jz);
        txt_que[6] = findViewById(R.id.txt_zf);
        txt_que[7] = findViewById(R.id.txt_tg);
        txt_que[0].setOnClickListener(this);
        txt_que[1].setOnClickListener(this);
        txt_que[2].setOnClickListener(this);
        txt_que[3].setOnClickListener(this);
        txt_que[4].setOnClickListener(this);
        txt_que[5].setOnClickListener(this);
        txt_que[6].setOnClickListener(this);
        txt_que[7].setOnClickListener(this);
        // All eight tags start unselected, so the first tag the student taps can always be opened.
        for (int i = 0; i < que_selected.length; i++) {
            que_selected[i] = 0;
        }

        //IM消息输入
        mIMInputBar = findViewById(R.id.view_im_input_bar);
        mIMInputET = findViewById(R.id.et_im_input);
        mIMListView = findViewById(R.id.list_im_message);
        // The helper's shared IM list is cleared so rows from an earlier meeting do not show. The
        // adapter wraps this same list, so notifyIMmsg only needs to refresh it.
        ArrayList<IMmsg> mIMList = VideoSDKHelper.getInstance().getIMmsgList();
        mIMList.clear();
        mIMAdapter = new IMAdapter(this, R.layout.layout_immsg_item, mIMList);
        mIMListView.setAdapter(mIMAdapter);

        mMainPager = findViewById(R.id.vp_main);
        // The video wall gets the nickname and the meeting id as text. When a meeting is being
        // created, mMeetID can still be 0 at this point.
        mVideoWallView = new VideoWallView(MeetingActivity.this, nick, "" + mMeetID);
        // The order must match PAGER_VIDEOWALL = 0 and PAGER_SCREENSHARE = 1, which
        // updateMainPager uses as page indexes.
        mMainPagerViewList.add(mVideoWallView);
        mMainPagerViewList.add(new ScreenShareUIView(this));
        mMainPager.setAdapter(mMainPagerAdapter);
        // Touches that reach the window's root view go to onTouch, which shows the top bar and
        // restarts its hide timer.
        getWindow().getDecorView().setOnTouchListener(this);

        txt_fd.setOnClickListener(this);
        linear_jy.setOnClickListener(this);
        img_jy.setOnClickListener(this);
        txt_jy.setOnClickListener(this);
        img3.setOnClickListener(this);
        // Leaves at once without the rating dialog and at any member count, finishing this screen
        // and the stored MgrActivity instance.
        txt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudroomVideoMeeting.getInstance().exitMeeting();
                finish();
                MgrActivity.mgrActivity_instance.finish();
            }
        });
        img_other.setOnClickListener(this);
        txt_other.setOnClickListener(this);
        linear_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudroomVideoMeeting.getInstance().exitMeeting();
                finish();
                MgrActivity.mgrActivity_instance.finish();
            }
        });
        linear_hc.setOnClickListener(this);
        linear_xp.setOnClickListener(this);
        linear_xp_linear.setOnClickListener(this);
        linear_jybb.setOnClickListener(this);
        linear_other.setOnClickListener(this);
        img.setOnClickListener(this);
        img2.setOnClickListener(this);
        but_s.setOnClickListener(this);
        but_x.setOnClickListener(this);
        but_yc.setOnClickListener(this);
        linear_pen.setOnClickListener(this);

        // The lesson timer counts from screen creation, not from the moment the meeting is joined.
        chro.setBase(SystemClock.elapsedRealtime());
        chro.start();

        // Loads the techPath image center-cropped and sets it on img_stu as a circular drawable.
        // The next block does the same with the stored user picture for img_teac.
        Glide.with(this).load(techPath) //设置图片路径
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(img_stu) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        //设置图片的弯曲弧度
                        circularBitmapDrawable.setCircular(true);
                        img_stu.setImageDrawable(circularBitmapDrawable);
                    }
                });

        Glide.with(this).load(sp.getString("juta_user_pic", null)) //设置图片路径
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(img_teac) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        //设置图片的弯曲弧度
                        circularBitmapDrawable.setCircular(true);
                        img_teac.setImageDrawable(circularBitmapDrawable);
                    }
                });

        findViewById(R.id.view_option_bottombar).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mOPtionTopBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mIMInputBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mIMListView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // These views are found only here, so the whiteboard, option bars and radio listeners
        // below depend on initViews having run.
        mWhiteBoardUIView = findViewById(R.id.view_whiteboard);
        mBoardOptionBar = findViewById(R.id.board_option_bar);
        xp_option_bar = findViewById(R.id.xp_option_bar);
        mLinePixelRadio = findViewById(R.id.radio_line_pixel);
        mElementColorRadio = findViewById(R.id.radio_element_color);

        rela_video.setOnTouchListener(new View.OnTouchListener() {
            private int startX;
            private int startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging works only while both parties are present and the window is not
                // enlarged. Otherwise the event is not consumed.
                if (peop_num >= 2) {
                    if (!isTeac_fdsp && !isSelfFdsp) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Raw screen coordinates are used, so the drag deltas are not
                                // affected by the window moving under the finger.
                                startX = (int) event.getRawX();
                                startY = (int) event.getRawY();

                                RelativeLayout.LayoutParams lp =
                                        (RelativeLayout.LayoutParams) rela_video.getLayoutParams();
                                _xDelta = startX - lp.leftMargin;
                                _yDelta = startY - lp.topMargin;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                int endX = (int) event.getRawX();
                                int endY = (int) event.getRawY();

                                // 计算移动的距离
                                int dx = endX - startX;
                                int dy = endY - startY;

                                // 设置位置
                                int l = rela_video.getLeft() + dx;
                                int t = rela_video.getTop() + dy;

                                // 限制在屏幕范围内
                                if (l < 0) l = 0;
                                if (l > screenWidth - rela_video.getWidth()) l = screenWidth - rela_video.getWidth();
                                if (t < 0) t = 0;
                                if (t > screenHeight - rela_video.getHeight()) t = screenHeight - rela_video.getHeight();

                                int r = l + rela_video.getWidth();
                                int b = t + rela_video.getHeight();

                                // layout moves the window at once. The margins are updated too, so
                                // the next layout pass keeps it in place.
                                rela_video.layout(l, t, r, b);

                                // 更新开始拖动的位置
                                startX = endX;
                                startY = endY;


                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rela_video.getLayoutParams();
                                layoutParams.leftMargin = l;
                                layoutParams.topMargin = t;
                                rela_video.setLayoutParams(layoutParams);

                                break;
                        }
                        // Every event is consumed here, including up, so a drag on the window
                        // never reaches views beneath it.
                        rela_video.invalidate();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });

        mLinePixelRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Thin, middle and wide map to 2, 4 and 6 px. An unknown id keeps 2.
                int pixel = 2;
                switch (checkedId) {
                    case R.id.btn_thin:
                        pixel = 2;
                        break;
                    case R.id.btn_middle:
                        pixel = 4;
                        break;
                    case R.id.btn_wide:
                        pixel = 6;
                        break;
                }
                WhiteBoardHelper.getInstance().setElementPixel(pixel);
            }
        });
        mElementColorRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The switch picks a color resource id, which is resolved to an actual color
                // before it goes to the whiteboard. Unknown ids keep blue.
                int color = R.color.blue;
                switch (checkedId) {
                    case R.id.btn_blue:
                        color = R.color.blue;
                        break;
                    case R.id.btn_green:
                        color = R.color.green;
                        break;
                    case R.id.btn_yellow:
                        color = R.color.yellow;
                        break;
                    case R.id.btn_orange:
                        color = R.color.orange;
                        break;
                    case R.id.btn_red:
                        color = R.color.red;
                        break;
                }
                color = getResources().getColor(color);
                WhiteBoardHelper.getInstance().setElementColor(color);
            }
        });


    }


    private boolean initData() {
        // A create request takes priority over mMeetID. Both branches report true because the
        // outcome arrives later through callbacks.
        if (mBCreateMeeting) {
            createMeeting();
            return true;
        } else if (mMeetID > 0) {
            enterMeeting(mMeetID, mMeetPswd);
            return true;
        }
        return false;
    }

    // Static, and reports the student's own camera as open while it is open or still opening.
    public static boolean getVideoStatu() {
        VSTATUS videoStatus = CloudroomVideoMeeting.getInstance().getVideoStatus(CloudroomVideoMeeting.getInstance().getMyUserID());
        boolean isOpen = videoStatus == VSTATUS.VOPEN;
        isOpen |= videoStatus == VSTATUS.VOPENING;
        return isOpen;
    }

    private void createMeeting() {
        // The new meeting's id and password come back in createMeetingSuccess, and a failure comes
        // back in createMeetingFail.
        CloudroomVideoMgr.getInstance().createMeeting("Android Meeting", false, TAG);
    }

    private void enterMeeting(int meetid, String pswd) {
        VideoSDKHelper.getInstance().enterMeeting(meetid, pswd, nick);
        // Shows the joined id in the title through the meet_prompt format string.
        String text = getString(R.string.meet_prompt, meetid);
        ((TextView) findViewById(R.id.tv_title)).setText(text);
        mMeetID = meetid;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the headset receiver, leaves the meeting, removes both callbacks and stops
        // the background watch. This also covers paths that finished without going through Exit.
        super.onDestroy();
        unwatchHeadset();
        CloudroomVideoMeeting.getInstance().exitMeeting();
        CloudroomVideoMeeting.getInstance().unregisterCallback(mMeetingCallback);
        CloudroomVideoMgr.getInstance().unregisterCallback(mMgrCallback);
        VideoSDKHelper.getInstance().stopCheckBackground();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed on both key down and key up, so the screen can only be left through
        // its exit controls or the rating dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void onEnterMeeting() {
        // A fixed video config of 24 fps, quality between 22 and 25 and the 1080 size is applied
        // before the camera opens. The dialogs later change only the size or the fps.
        VideoCfg cfg = new VideoCfg();
        cfg.fps = 24;
        cfg.maxbps = -1;
        cfg.minQuality = 22;
        cfg.maxQuality = 25;
        cfg.sizeType = VIDEO_SIZE_TYPE.VSIZE_SZ_1080;
        cfg.whRate = 0;
        CloudroomVideoMeeting.getInstance().setVideoCfg(cfg);
        //默认使用前置摄像头
        String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
        ArrayList<UsrVideoInfo> lstVideo = CloudroomVideoMeeting.getInstance().getAllVideoInfo(myUserID);
        // The first camera whose name contains "FRONT" becomes the default. If there is none, the
        // SDK default is kept.
        for (UsrVideoInfo info : lstVideo) {
            if (info.videoName.contains("FRONT")) {
                CloudroomVideoMeeting.getInstance().setDefaultVideo(myUserID, info.videoID);
                break;
            }
        }
        CloudroomVideoMeeting.getInstance().openVideo(myUserID);
        CloudroomVideoMeeting.getInstance().openMic(myUserID);
        // Sound starts on the speaker. HeadsetReceiver and onResume change this afterwards.
        CloudroomVideoMeeting.getInstance().setSpeakerOut(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Runs on every resume and turns the speaker back on, unless a wired headset is
            // plugged in (HeadsetReceiver has turned it off for that). Any exception from the SDK
            // is ignored.
            if (!CloudroomVideoMeeting.getInstance().getSpeakerOut()
                    && !((AudioManager) getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn()) {
                CloudroomVideoMeeting.getInstance().setSpeakerOut(true);
            }
        } catch (Exception ex) {

        }
    }

    // Open and opening both count as on, so the button shows the close action as soon as the
    // camera starts.
    private void updateCameraBtn() {
        String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
        VSTATUS videoStatus = CloudroomVideoMeeting.getInstance().getVideoStatus(myUserID);
        if (videoStatus == VSTATUS.VOPEN || videoStatus == VSTATUS.VOPENING) {
            mCameraIV.setImageResource(R.drawable.camera_opened);
            mCameraTV.setText(R.string.close_camera);
        } else {
            mCameraIV.setImageResource(R.drawable.camera_closed);
            mCameraTV.setText(R.string.open_camera);
        }
    }

    private void updateMicBtn() {
        String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
        ASTATUS audioStatus = CloudroomVideoMeeting.getInstance().getAudioStatus(myUserID);
        if (audioStatus == ASTATUS.AOPEN || audioStatus == ASTATUS.AOPENING) {
            mMicIV.setImageResource(R.drawable.mic_opened);
            mMicTV.setText(R.string.close_mic);
        } else {
            mMicIV.setImageResource(R.drawable.mic_closed);
            mMicTV.setText(R.string.open_mic);
        }
    }

    private void screenshareStateChanged() {
        // The toast matches the new state, and the pager jumps without animation to the
        // screen-share page or back to the video wall.
        VideoSDKHelper.getInstance().showToast(mBScreenShareStarted ? R.string.screenshare_started :
                R.string.screenshare_stopped);
        updateMainPager();
    }

    private void updateMainPager() {
        if (mBScreenShareStarted) {
            mMainPager.setCurrentItem(PAGER_SCREENSHARE, false);
        } else {
            mMainPager.setCurrentItem(PAGER_VIDEOWALL, false);
        }
    }

    public void onViewClick(View v) {
        // Same member gate as onClick. With fewer than two members only btn_exit works, and it
        // leaves without a rating.
        if (peop_num >= 2) {
            String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
            switch (v.getId()) {
                case R.id.btn_camera:
                    VSTATUS vStatus = CloudroomVideoMeeting.getInstance().getVideoStatus(myUserID);
                    if (vStatus == VSTATUS.VOPEN || vStatus == VSTATUS.VOPENING) {
                        CloudroomVideoMeeting.getInstance().closeVideo(myUserID);
                    } else {
                        CloudroomVideoMeeting.getInstance().openVideo(myUserID);
                    }
                    break;
                case R.id.btn_empty:
                case R.id.linear_hc:
                    mWhiteBoardUIView.revokeElement();
                    break;
                case R.id.btn_exit:
                    CloudroomVideoMeeting.getInstance().exitMeeting();
                    finish();
                    MgrActivity.mgrActivity_instance.finish();
                    break;
                case R.id.btn_exit_meeting:
                    showExitDialog();
                    break;
                case R.id.btn_fps:
                    showVideoFpsDialog();
                    break;
                case R.id.btn_im:
                    showImMsg(true);
                    break;
                case R.id.btn_im_down:
                    showImMsg(false);
                    break;
                case R.id.btn_im_send:
                    sendMsg();
                    break;
                case R.id.btn_mic:
                    ASTATUS mStatus = CloudroomVideoMeeting.getInstance().getAudioStatus(myUserID);
                    if (mStatus == ASTATUS.AOPEN || mStatus == ASTATUS.AOPENING) {
                        CloudroomVideoMeeting.getInstance().closeMic(myUserID);
                    } else {
                        CloudroomVideoMeeting.getInstance().openMic(myUserID);
                    }
                    break;
                case R.id.linear_pen:
                case R.id.btn_pen:
                    // Toggling the pen bar also switches drawing through jyhb and always closes
                    // the eraser bar, so at most one of the two bars is open.
                    if (mBoardOptionBar.getVisibility() == View.VISIBLE) {
                        mBoardOptionBar.setVisibility(View.GONE);
                        mWhiteBoardUIView.jyhb(false);
                        txt_pen.setTextColor(getResources().getColor(R.color.colorFont2));
                        btn_pen.setImageResource(R.drawable.icon_hb_n);
                    } else {
                        mBoardOptionBar.setVisibility(View.VISIBLE);
                        mWhiteBoardUIView.jyhb(true);
                        txt_pen.setTextColor(getResources().getColor(R.color.red));
                        btn_pen.setImageResource(R.drawable.icon_hb_s);
                    }
                    if (xp_option_bar.getVisibility() == View.VISIBLE) {
                        xp_option_bar.setVisibility(View.GONE);
                    }
                    break;
                case R.id.btn_recover:
                    mWhiteBoardUIView.recoverElement();
                    break;
                case R.id.btn_resolution:
                    showVideoResolutionDialog();
                    break;
                case R.id.btn_revoke:
                    mWhiteBoardUIView.revokeElement();
                    break;
                case R.id.btn_switchcamera:
                    switchCamera();
                    break;
                case R.id.btn_xp:
                case R.id.linear_xp:
                    mWhiteBoardUIView.emptyElement();
                    break;

                case R.id.linear_xp_linear:
                case R.id.btn_xp_img:
                    // Opening the eraser bar closes the pen bar and greys its button. jyhb is not
                    // called here.
                    if (xp_option_bar.getVisibility() == View.VISIBLE) {
                        xp_option_bar.setVisibility(View.GONE);
                    } else {
                        xp_option_bar.setVisibility(View.VISIBLE);
                        if (mBoardOptionBar.getVisibility() == View.VISIBLE) {
                            mBoardOptionBar.setVisibility(View.GONE);
                            txt_pen.setTextColor(getResources().getColor(R.color.colorFont2));
                            btn_pen.setImageResource(R.drawable.icon_hb_n);
                        }
                    }
                    break;
                case R.id.linear_skyp:
                    // Both buttons open SkypActivity with the same extras and request code 123.
                    // They differ only in the toast text, and the result is handled in
                    // onActivityResult.
                    final AlertDialog.Builder normalDialog =
                            new AlertDialog.Builder(MeetingActivity.this);
                    normalDialog.setTitle("提示");
                    normalDialog.setMessage("是否截屏?");
                    normalDialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    Toast.makeText(MeetingActivity.this, "已截屏", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(MeetingActivity.this, SkypActivity.class);
                                    intent.putExtra("type", "select");
                                    intent.putExtra("id", id);
                                    intent.putExtra("time", time);
                                    intent.putExtra("name", name);
                                    intent.putExtra("stuPath", stuPath);
                                    intent.putExtra("teacPic", techPath);
                                    intent.putExtra("isVisText", "yes");
                                    startActivityForResult(intent, 123);//第一个是请求码。唯一值
                                }
                            });
                    normalDialog.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Toast.makeText(MeetingActivity.this, "已取消截屏", Toast.LENGTH_SHORT).show();

                                    Intent intent = new Intent(MeetingActivity.this, SkypActivity.class);
                                    intent.putExtra("type", "select");
                                    intent.putExtra("id", id);
                                    intent.putExtra("time", time);
                                    intent.putExtra("name", name);
                                    intent.putExtra("stuPath", stuPath);
                                    intent.putExtra("teacPic", techPath);
                                    intent.putExtra("isVisText", "yes");
                                    startActivityForResult(intent, 123);//第一个是请求码。唯一值
                                }
                            });
                    // 显示
                    normalDialog.create().show();


                    break;
                default:
                    break;
            }
        } else {
            if (v.getId() == R.id.btn_exit) {
                CloudroomVideoMeeting.getInstance().exitMeeting();
                finish();
                MgrActivity.mgrActivity_instance.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 123:
                try {
                    // A missing result Intent throws, and the catch leaves the current pages
                    // unchanged. select_picpath is a ";"-separated list.
                    final String anw = data.getExtras().getString("select_picpath");//anw是定义的一个String类型变量
                    if (anw != null) {
                        photos_url.clear();
                        new_result = "";
                        String[] arrOfStr2 = anw.split(";");
                        for (int j = 0; j < arrOfStr2.length; j++) {
                            // Only entries containing "http" are kept. For three entries where
                            // only the second lacks it, photos_url gets entries one and three,
                            // new_result is "e1,e3", maxIndex is 2 and photoIndex is 0.
                            if (arrOfStr2[j].contains("http")) {
                                photos_url.add(arrOfStr2[j]);
                                new_result += arrOfStr2[j] + ",";
                            }

                            if (j == arrOfStr2.length - 1) {
                                photoIndex = 0;
                                maxIndex = photos_url.size();
                            }
                        }
                        // The loop always leaves a trailing comma when any entry was kept. If none
                        // was, new_result is empty, the substring call throws and the catch skips
                        // sending.
                        if (new_result.substring(new_result.length() - 1, new_result.length()).equals(",")) {
                            new_result = new_result.substring(0, new_result.length() - 1);
                        }


                        // Message layout is "更新背景图片;" + first entry + ";" + index + ";" + comma
                        // list. notifyIMmsg splits on ";", downloads field 1, rebuilds
                        // photos_url from field 3 and takes field 2 as the current page. Changing
                        // the order or the separators here breaks the receiving side, and no entry
                        // may contain ";". arrOfStr2[0] is the first raw entry, sent even when it
                        // had no "http" and was left out of photos_url.
                        sendMsg_UpdateBackGround(arrOfStr2[0] + ";" + 0 + ";" + new_result);

                        SetButT();
                        // Clears the strokes on the student's own board. The new page image
                        // arrives through notifyIMmsg.
                        mWhiteBoardUIView.emptyElement();
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    private void switchCamera() {
        String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
        short defVideo = CloudroomVideoMeeting.getInstance().getDefaultVideo(myUserID);
        ArrayList<UsrVideoInfo> lstVideo = CloudroomVideoMeeting.getInstance().getAllVideoInfo(myUserID);
        // With one camera or none nothing changes, but the toast still names "后置".
        String strVal = "后置";
        if (lstVideo.size() > 1) {
            boolean bFound = false;
            UsrVideoInfo front = lstVideo.get(0);
            // Once the default is found, bFound stays true, so every later entry overwrites front.
            // The result is the last entry after the default, or entry 0 when the default is last
            // or not listed. With two cameras, default first selects the second and default second
            // selects the first.
            for (UsrVideoInfo info : lstVideo) {
                if (bFound) {
                    front = info;
                    strVal = "前置";
                } else if (info.videoID == defVideo) {
                    bFound = true;
                    strVal = "后置";
                }
            }
            // The chosen camera is set as the default on the user id stored in its own info entry.
            CloudroomVideoMeeting.getInstance().setDefaultVideo(front.userId, front.videoID);
        }
        try {
            ToastUtil.show(MeetingActivity.this, "已切换" + strVal + "摄像头");
        } catch (Exception ex) {
        }
    }

    private HeadsetReceiver mHeadsetReceiver = null;

    private void watchHeadset() {
        // Registering only once keeps repeated calls from adding a second receiver.
        if (mHeadsetReceiver != null) {
            return;
        }
        mHeadsetReceiver = new HeadsetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mHeadsetReceiver, intentFilter);
    }

    private void unwatchHeadset() {
        if (mHeadsetReceiver == null) {
            return;
        }
        // Clearing the field lets watchHeadset register again later and makes a second call return
        // early.
        unregisterReceiver(mHeadsetReceiver);
        mHeadsetReceiver = null;
    }

    @Override
    public void onClick(View view) {
        // Clicks are handled only while both parties are present. With one member every view
        // routed here does nothing.
        if (peop_num >= 2) {
            switch (view.getId()) {
                case R.id.img:
                    // While the enlargement is commanded, the student cannot shrink the window.
                    if (isTeac_fdsp) {

                    } else {
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rela_video.getLayoutParams();

                        // A full-width window means it is enlarged, so the tap shrinks it back to
                        // 200 by 340 at the saved lastX and lastY. Otherwise it is enlarged and
                        // the current position is saved first.
                        if (params1.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 340);
                            params.setMargins(0, 1000, 0, 0);
                            rela_video.setLayoutParams(params);
                            img3.setVisibility(View.GONE);
                            img.setImageResource(R.drawable.suoxiao);
                            img2.setImageResource(R.drawable.sxt_qh);
                            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rela_video.getLayoutParams();
                            layoutParams2.leftMargin = lastX;
                            layoutParams2.topMargin = lastY;
                            rela_video.setLayoutParams(layoutParams2);
                            isSelfFdsp = false;
                        } else {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.setMargins(0, 0, 0, 0);
                            rela_video.setLayoutParams(params);
                            img3.setVisibility(View.GONE);
                            img.setImageResource(R.drawable.suoxiao2);
                            img2.setImageResource(R.drawable.sxt_qh2);
                            lastX = rela_video.getLeft();
                            lastY = rela_video.getTop();
                            isSelfFdsp = true;
                        }
                    }
                    break;
                case R.id.but_s:
                    try {
                        // At the first page the index stays 0 and that page is sent again. From
                        // index 2 the message carries entry 1, then "1", then the full list. An
                        // empty list throws before SetButF, so the buttons stay unlocked.
                        if (photoIndex == 0) {

                        } else {
                            photoIndex--;

                        }
                        sendMsg_UpdateBackGround(photos_url.get(photoIndex) + ";" + photoIndex + ";" + new_result);
                        SetButF();
                    } catch (Exception ex) {

                    }
                    break;
                case R.id.but_x:
                    try {
                        // At the last page the index stays put. With maxIndex 3 and index 2, page
                        // 2 is sent again.
                        if (photoIndex == maxIndex - 1) {

                        } else {
                            photoIndex++;

                        }
                        sendMsg_UpdateBackGround(photos_url.get(photoIndex) + ";" + photoIndex + ";" + new_result);
                        SetButF();
                    } catch (Exception ex) {

                    }
                    break;
                case R.id.but_yc:
                    // Hiding the toolbars also closes both option bars, so none stays open over
                    // the board with its button hidden.
                    if (linear_up.getVisibility() == View.VISIBLE) {
                        linear_up.setVisibility(View.GONE);
                        hor_down.setVisibility(View.GONE);
                        but_yc.setBackground(getResources().getDrawable(R.drawable.icon_yincang_n));

                        if (xp_option_bar.getVisibility() == View.VISIBLE) {
                            xp_option_bar.setVisibility(View.GONE);
                        }
                        if (mBoardOptionBar.getVisibility() == View.VISIBLE) {
                            mBoardOptionBar.setVisibility(View.GONE);
                        }

                    } else {
                        linear_up.setVisibility(View.VISIBLE);
                        hor_down.setVisibility(View.VISIBLE);
                        but_yc.setBackground(getResources().getDrawable(R.drawable.icon_yincang_s));
                    }

                    break;
                case R.id.img2:
                    switchCamera();
                    break;
                case R.id.txt_fd:
                    UpdateQuestion(txt_que[0], 0);
                    break;
                case R.id.txt_fs:
                    UpdateQuestion(txt_que[1], 1);
                    break;
                case R.id.txt_ml:
                    UpdateQuestion(txt_que[2], 2);
                    break;
                case R.id.txt_cp:
                    UpdateQuestion(txt_que[3], 3);
                    break;
                case R.id.txt_yz:
                    UpdateQuestion(txt_que[4], 4);
                    break;
                case R.id.txt_jz:
                    UpdateQuestion(txt_que[5], 5);
                    break;
                case R.id.txt_zf:
                    UpdateQuestion(txt_que[6], 6);
                    break;
                case R.id.txt_tg:
                    UpdateQuestion(txt_que[7], 7);
                    break;
                case R.id.linear_hc:
                    mWhiteBoardUIView.revokeElement();
                    break;
                case R.id.img3:
                case R.id.txt_jy:
                case R.id.linear_jy:
                case R.id.img_jy:
                    // Toggles the student's own mic and updates these icons directly, unlike
                    // btn_mic in onViewClick, which relies on the audio status callback.
                    String myUserID = CloudroomVideoMeeting.getInstance().getMyUserID();
                    ASTATUS mStatus = CloudroomVideoMeeting.getInstance().getAudioStatus(myUserID);
                    if (mStatus == ASTATUS.AOPEN || mStatus == ASTATUS.AOPENING) {
                        CloudroomVideoMeeting.getInstance().closeMic(myUserID);
                        img_jy.setImageResource(R.drawable.icon_jingyin_n2);
                        txt_jy.setTextColor(getResources().getColor(R.color.colorFont2));
                    } else {
                        CloudroomVideoMeeting.getInstance().openMic(myUserID);
                        img_jy.setImageResource(R.drawable.icon_jingyin_s2);
                        txt_jy.setTextColor(getResources().getColor(R.color.colorOrange3));
                    }
                    break;
                case R.id.txt_other:
                case R.id.linear_other:
                case R.id.img_other:
                    // Each tap builds a new popup with the order, time, names, pictures and
                    // preferences, anchored at popAnchor.
                    PopWindow_Meeting popWindow_meeting = new PopWindow_Meeting(MeetingActivity.this, orderId, time, name, stuPath, sp, techPath);
                    popWindow_meeting.showAtBottom(popAnchor);
                    break;

                case R.id.txt_exit:
                case R.id.linear_exit:
                    CloudroomVideoMeeting.getInstance().exitMeeting();
                    finish();
                    MgrActivity.mgrActivity_instance.finish();

                    break;
                case R.id.linear_jybb:
                    // The local whiteboard toggle flips from the view's current isJybb state, but
                    // only when the teacher's disable is not in force.
                    if (isTeac_jybb) {

                    } else {
                        if (mWhiteBoardUIView.isJybb) {
                            mWhiteBoardUIView.jybb(false);
                            txt_jybb.setText("启用白板");
                            btn_jybb.setImageResource(R.drawable.icon_jinyong_s);
                        } else {
                            mWhiteBoardUIView.jybb(true);
                            txt_jybb.setText("禁用白板");
                            btn_jybb.setImageResource(R.drawable.icon_jinyong_n);
                        }
                    }
                    break;
                case R.id.linear_pen:
                    // Unlike onViewClick's pen branch, this one leaves the eraser bar as it is.
                    if (mBoardOptionBar.getVisibility() == View.VISIBLE) {
                        mWhiteBoardUIView.jyhb(false);
                        mBoardOptionBar.setVisibility(View.GONE);
                        txt_pen.setTextColor(getResources().getColor(R.color.colorFont2));
                        btn_pen.setImageResource(R.drawable.icon_hb_n);
                    } else {
                        mWhiteBoardUIView.jyhb(true);
                        mBoardOptionBar.setVisibility(View.VISIBLE);
                        txt_pen.setTextColor(getResources().getColor(R.color.red));
                        btn_pen.setImageResource(R.drawable.icon_hb_s);
                    }
                    break;
                case R.id.linear_xp:
                    mWhiteBoardUIView.emptyElement();
                    break;
                case R.id.linear_xp_linear:
                    if (xp_option_bar.getVisibility() == View.VISIBLE) {
                        xp_option_bar.setVisibility(View.GONE);
                    } else {
                        xp_option_bar.setVisibility(View.VISIBLE);
                        if (mBoardOptionBar.getVisibility() == View.VISIBLE) {
                            mBoardOptionBar.setVisibility(View.GONE);
                            txt_pen.setTextColor(getResources().getColor(R.color.colorFont2));
                            btn_pen.setImageResource(R.drawable.icon_hb_n);
                        }
                    }
                    break;
            }
        }
    }

    // que_selected holds a 0 or 1 for each of the eight tags, and at most one is 1. Selecting scans
    // all eight. If another is 1, a toast appears and the scan stops. Only when k reaches 7
    // without finding one is this tag marked and its start sent. Clicking a marked tag clears it
    // and sends the end.
    private void UpdateQuestion(TextView txt, int i) {
        // An unselected tag is opened only when no other tag is open. An open tag is closed with
        // no scan at all.
        if (que_selected[i] == 0) {
            for (int k = 0; k < que_selected.length; k++) {
                if (que_selected[k] == 1) {
                    ToastUtil.show(MeetingActivity.this, "请先关闭其他已选择项!");
                    break;
                } else {
                    if (k == que_selected.length - 1) {
                        txt.setTextColor(getResources().getColor(R.color.white));
                        txt.setBackground(getResources().getDrawable(R.drawable.rounded16));
                        que_selected[i] = 1;

                        //记录开始时间
                        InsertQuestionParam insertQuestionParam = new InsertQuestionParam();
                        insertQuestionParam.setMobiletype("1");
                        insertQuestionParam.setCourseid(orderId);
                        insertQuestionParam.setStarttime(DateUtil.getNowTime5());
                        // Spaces are removed from the label before it is sent as the question
                        // text.
                        insertQuestionParam.setQuestion(txt.getText().toString().replace(" ", ""));
                        String encodedStr = Base64Tool.encodedStr(insertQuestionParam.toString());
                        HelloWordModel.getInstance(MeetingActivity.this).insertQuestion(SystemDatas.GetService_URL("insertQuestion") + encodedStr + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<InsertQuestionBean>() {
                            @Override
                            public void onResponse(Call<InsertQuestionBean> call, Response<InsertQuestionBean> response) {
                                try {
                                    if (response.body().getMsg().equals("成功")) {
                                        ToastUtil.show(MeetingActivity.this, "记录问题开始!");
                                        // The first data item's id is kept so closing this tag can
                                        // send its end time against it.
                                        questionId = response.body().getData().get(0).getId();
                                    } else if (response.body().getRet().equals("10003")) {
                                        Tools.LoginOutActivity(MeetingActivity.this);
                                    }
                                } catch (Exception ex) {

                                }
                            }

                            @Override
                            public void onFailure(Call<InsertQuestionBean> call, Throwable t) {

                            }
                        });
                    }
                }
            }
        } else {
            txt.setTextColor(getResources().getColor(R.color.colorFont2));
            txt.setBackground(getResources().getDrawable(R.drawable.rounded28));
            que_selected[i] = 0;

            //记录结束时间
            InsertQuestionEndParam insertQuestionEndParam = new InsertQuestionEndParam();
            insertQuestionEndParam.setMobiletype("1");
            // The end time goes to the id from the last successful start. If the start request
            // failed, the earlier or empty id is sent.
            insertQuestionEndParam.setCpid(questionId);
            insertQuestionEndParam.setEndtime(DateUtil.getNowTime5());
            String encodedStr = Base64Tool.encodedStr(insertQuestionEndParam.toString());
            HelloWordModel.getInstance(MeetingActivity.this).insertQueEnd(SystemDatas.GetService_URL("insertQuEnd") + encodedStr + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new retrofit2.Callback<FbkcBean>() {
                @Override
                public void onResponse(Call<FbkcBean> call, Response<FbkcBean> response) {
                    try {
                        if (response.body().getMsg().equals("成功")) {
                            ToastUtil.show(MeetingActivity.this, "记录问题结束!");
                        } else if (response.body().getRet().equals("10003")) {
                            Tools.LoginOutActivity(MeetingActivity.this);
                        }
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onFailure(Call<FbkcBean> call, Throwable t) {

                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both touch down and touch up restart the three-second top-bar timer. The event is always
        // consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                showOption();
                break;
        }
        return true;
    }

    private void showOption() {
        // Shows the top bar, cancels any pending hide and posts a new one, so the top bar hides
        // 3000 ms after the last touch.
        mOPtionTopBar.setVisibility(View.VISIBLE);
        mMainHandler.removeMessages(MSG_HIDE_OPTION);
        mMainHandler.sendEmptyMessageDelayed(MSG_HIDE_OPTION, 3000);
    }

    private void hideOption() {
        mMainHandler.removeMessages(MSG_HIDE_OPTION);
        mOPtionTopBar.setVisibility(View.GONE);
    }

    private interface SelectListener {
        void onSelect(int position);
    }

    @SuppressLint("InflateParams")
    private void showSingleChoiceDialog(String title, String items[],
                                        int selected, final SelectListener listener) {
        // Builds a bottom dialog with a wheel preset to selected. OK passes the wheel's index to
        // the listener before dismissing, and Cancel only dismisses.
        View dialog = getLayoutInflater().inflate(R.layout.layout_select_dailog, null);
        TextView cancel = dialog.findViewById(R.id.cancel);
        TextView ok = dialog.findViewById(R.id.ok);
        TextView tv_title = dialog.findViewById(R.id.title);

        final WheelView wheelView = dialog.findViewById(R.id.view_wheel);

        tv_title.setText(title);

        wheelView.setItems(items);
        wheelView.setSeletion(selected);

        final ButtomDialog buttomDialog = new ButtomDialog(this, dialog);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buttomDialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int selectedIndex = wheelView.getSeletedIndex();
                listener.onSelect(selectedIndex);
                buttomDialog.dismiss();
            }
        });

        buttomDialog.show();
    }

    private void showVideoResolutionDialog() {
        String videoSizes[] = MeetingActivity.this.getResources().getStringArray(R.array.videosizes);

        int curVal = CloudroomVideoMeeting.getInstance().getVideoCfg().sizeType.ordinal();
        int selected = 0;
        // selected counts the leading sizeTypes entries whose ordinal is below the current size's
        // and stops at the first one that is not. That picks the first choice at or above the
        // current size.
        for (VIDEO_SIZE_TYPE type : sizeTypes) {
            if (curVal <= type.ordinal()) {
                break;
            }
            selected++;
        }
        showSingleChoiceDialog(getString(R.string.video_resolution), videoSizes, selected, new SelectListener() {
            @Override
            public void onSelect(int select) {
                VIDEO_SIZE_TYPE videoSizeType = sizeTypes[select + VIDEO_SIZE_TYPE.VSIZE_SZ_128.ordinal()];

                VideoCfg cfg = CloudroomVideoMeeting.getInstance().getVideoCfg();
                cfg.sizeType = videoSizeType;
                cfg.maxbps = -1;
                CloudroomVideoMeeting.getInstance().setVideoCfg(cfg);

            }
        });
    }

    private void showVideoFpsDialog() {
        String videoFps[] = MeetingActivity.this.getResources().getStringArray(R.array.fps);
        int curFps = CloudroomVideoMeeting.getInstance().getVideoCfg().fps;
        int selected = 0;
        for (String fps : videoFps) {
            // Picks the first fps entry at or above the current value. With entries 15, 20 and 30
            // and a current 24 fps, selected is 2.
            if (curFps <= Integer.parseInt(fps)) {
                break;
            }
            selected++;
        }
        showSingleChoiceDialog(getString(R.string.video_fps), videoFps, selected, new SelectListener() {

            @Override
            public void onSelect(int select) {
                // The wheel shows the same strings, so the chosen index parses back to its fps.
                // The rest of the config is read and written back unchanged, apart from maxbps.
                int fps = Integer.parseInt(videoFps[select]);
                VideoCfg cfg1 = CloudroomVideoMeeting.getInstance().getVideoCfg();
                cfg1.fps = fps;
                cfg1.maxbps = -1;
                CloudroomVideoMeeting.getInstance().setVideoCfg(cfg1);
            }

        });
    }

    //IM消息相关处理
    private ListView mIMListView = null;
    private View mIMInputBar = null;
    private EditText mIMInputET = null;
    private IMAdapter mIMAdapter = null;

    private void showEntering() {
    }

    private void showImMsg(boolean bShow) {
        // Showing forces the soft keyboard onto the input field, and hiding closes the keyboard
        // before the bar.
        if (bShow) {
            mIMInputBar.setVisibility(View.VISIBLE);
            mIMInputET.requestFocusFromTouch();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mIMInputET, InputMethodManager.SHOW_FORCED);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mIMInputET.getWindowToken(), 0);
            mIMInputBar.setVisibility(View.GONE);
        }
    }

    private void sendMsg() {
        String text = mIMInputET.getEditableText().toString();
        // Empty text only shows a toast. Sent text clears the field, and the text shows up in the
        // list only when it comes back through notifyIMmsg.
        if (TextUtils.isEmpty(text)) {
            VideoSDKHelper.getInstance().showToast(R.string.send_null);
            return;
        }
        CloudroomVideoMeeting.getInstance().sendIMmsg(text, "");
        mIMInputET.setText("");
    }

    private void sendMsg_UpdateBackGround(String text) {
        // Prefixing lets receivers route the message through the background-update branch of
        // notifyIMmsg, which needs the ";" fields after it.
        text = "更新背景图片;" + text;
        CloudroomVideoMeeting.getInstance().sendIMmsg(text, "");
    }


    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    private class IMAdapter extends ArrayAdapter<IMmsg> {
        public IMAdapter(Context context, int textViewResourceId, List<IMmsg> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Recycled rows are reused and new ones inflated, so updateItemView must reset every
            // field it uses.
            if (convertView != null) {
                view = convertView;
            } else {
                view = getLayoutInflater().inflate(R.layout.layout_immsg_item, null);
            }
            updateItemView(view, getItem(position));
            return view;
        }

        public void updateItemView(int position, IMmsg mmsg) {
            // Updates a single row in place when it is on screen and maps the list position to a
            // child index. Rows off screen are refreshed the next time getView runs.
            int firstItem = mIMListView.getFirstVisiblePosition();
            int lastItem = mIMListView.getLastVisiblePosition();
            if (position < firstItem || position > lastItem) {
                return;
            }

            int offset = position - firstItem;
            View view = mIMListView.getChildAt(offset);
            updateItemView(view, mmsg);
        }

        public void updateItemView(View itemView, IMmsg mmsg) {
            TextView nameTV = itemView.findViewById(R.id.tv_name);
            TextView textTV = itemView.findViewById(R.id.tv_msg_text);

            textTV.setText(mmsg.text);

            // Compares the whole text, so messages from sendMsg_UpdateBackGround, which carry ";"
            // fields after the phrase, do not match. pic_url is the last downloaded background
            // (none before the first), and 1400 is the fixed height bound.
            if (mmsg.text.equals("更新背景图片") && !TextUtils.isEmpty(pic_url)) {
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int hei = 1400;
                Bitmap finalBitmap =
                        convertToBitmap(pic_url, width, hei);
                mWhiteBoardUIView.setPicDrawable(finalBitmap, view2);
                mWhiteBoardUIView.emptyElement();
            }

            String nickName = CloudroomVideoMeeting.getInstance().getNickName(mmsg.fromUserID);
            nameTV.setText(nickName);
            // The name label hides when the SDK has no nickname for the sender.
            nameTV.setVisibility(TextUtils.isEmpty(nickName) ? View.GONE : View.VISIBLE);
        }
    }

    // ACTION_HEADSET_PLUG is a sticky broadcast, so registering also delivers the current state. A
    // state of 1 turns the speaker off, and any other value turns it back on.
    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", 0);
                CloudroomVideoMeeting.getInstance().setSpeakerOut(state != 1);
            }
        }
    }
}
