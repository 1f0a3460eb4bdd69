/*
 * Logs the user in to the CloudroomVideo server before a lesson and, on success, starts
 * MeetingActivity. The server address, account and password come from the default preferences
 * under SettingActivity's keys, with its defaults. The nickname and user id come from the JuTa
 * preferences. Login results arrive through mgrCallback, which is registered in onCreate and
 * unregistered in onDestroy. The static flag mBSettingChanged makes onResume log out and log in
 * again. The enter button simply runs the login again.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cloudroom.cloudroomvideosdk.CRMgrCallback;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMgr;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.UITool;

/**
 * The gate to a lesson's room: logs in to the video server with the server, account and password
 * that SettingActivity keeps (again once they have changed), then opens MeetingActivity on the
 * lesson's meeting, or on a new one when the lesson has none yet. The room finishes this screen
 * when it is left.
 */
public class MgrActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extras copied as they are from this screen's intent to MeetingActivity; any that are
     * absent pass through as null.
     */
    private static final String[] ROOM_EXTRAS = {"id", "time", "name", "stuid", "stuPath", "techPath", "orderId"};
    /**
     * Static handle to the current instance, assigned in onCreate.
     */
    public static MgrActivity mgrActivity_instance;
    /**
     * Cleared in onCreate and read and cleared in onResume, where true forces a fresh login.
     */
    public static boolean mBSettingChanged = false;
    private TextView txt_state;
    private String nick;

    private final CRMgrCallback mgrCallback = new CRMgrCallback() {
        @Override
        public void loginSuccess(String usrID, String cookie) {
            // Entering the room is chained to login success, so this class opens MeetingActivity
            // only after a successful login.
            txt_state.setText("正在进入课堂...");
            enterRoom();
        }

        @Override
        public void loginFail(CRVIDEOSDK_ERR_DEF errCode, String cookie) {
            UITool.hideProcessDialog(MgrActivity.this);
            // The error is shown by its ordinal in CRVIDEOSDK_ERR_DEF.
            txt_state.setText("登录视频服务器失败(" + errCode.ordinal() + ")，请检查视频设置");
            ToastUtil.show(MgrActivity.this, "登录视频服务器失败");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgr);
        TtlqApplication.getmInstance().onActivityCreate(this);
        mgrActivity_instance = this;
        mBSettingChanged = false;
        SharedPreferences sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        // The nickname is the stored username, falling back to user_mobile and then to an empty
        // string.
        nick = sp.getString("username", sp.getString("user_mobile", ""));
        ((TextView) findViewById(R.id.txt_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.txt_time)).setText(getIntent().getStringExtra("time"));
        txt_state = findViewById(R.id.txt_state);
        findViewById(R.id.ptgroup_back_linear).setOnClickListener(this);
        findViewById(R.id.but_enter).setOnClickListener(this);
        findViewById(R.id.txt_setting).setOnClickListener(this);
        // Registered before login() so the result of this first login reaches mgrCallback.
        CloudroomVideoMgr.getInstance().registerCallback(mgrCallback);
        login();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the flag first means one change causes only one new login.
        if (mBSettingChanged) {
            mBSettingChanged = false;
            // Logs out first so the new server and account replace the old session.
            CloudroomVideoMgr.getInstance().logout();
            login();
        }
    }

    private void login() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        UITool.showProcessDialog(this, "正在进入课堂...");
        txt_state.setText("正在登录视频服务器...");
        CloudroomVideoMgr mgr = CloudroomVideoMgr.getInstance();
        mgr.setServerAddr(settings.getString(SettingActivity.KEY_SERVER, SettingActivity.DEFAULT_SERVER));
        mgr.login(settings.getString(SettingActivity.KEY_ACCOUNT, SettingActivity.DEFAULT_ACCOUNT),
                settings.getString(SettingActivity.KEY_PSWD, SettingActivity.DEFAULT_PSWD), nick,
                getSharedPreferences("JuTa", MODE_PRIVATE).getString("user_id", ""), "");
    }

    /** The lesson's meeting when the server gave one, else a new meeting for the lesson. */
    private void enterRoom() {
        String meetId = getIntent().getStringExtra("meetId");
        // An empty or absent meetId gives meeting 0, and "1234" gives 1234. A value that is not a
        // number makes parseInt throw NumberFormatException.
        MeetingActivity.mMeetID = TextUtils.isEmpty(meetId) ? 0 : Integer.parseInt(meetId);
        // Lessons join without a meeting password.
        MeetingActivity.mMeetPswd = "";
        // Any id of 0 or below marks a new meeting to create instead of one to join, so a meetId
        // of "0" or "-1" also creates one.
        MeetingActivity.mBCreateMeeting = MeetingActivity.mMeetID <= 0;
        Intent intent = new Intent(this, MeetingActivity.class);
        intent.putExtra("nick", nick);
        for (String key : ROOM_EXTRAS) {
            intent.putExtra(key, getIntent().getStringExtra(key));
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ptgroup_back_linear:
                finish();
                break;
            case R.id.but_enter:
                // Runs the whole login again, which on success enters the room again.
                login();
                break;
            case R.id.txt_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops login callbacks from reaching this destroyed screen.
        CloudroomVideoMgr.getInstance().unregisterCallback(mgrCallback);
        TtlqApplication.getmInstance().onActivityDestroy(this);
    }
}
