// Stand-in for the CloudRoom video SDK (native, not served): login to the video server and meeting creation,
// kept in memory; results come on the main thread.
package com.cloudroom.cloudroomvideosdk;

import android.text.TextUtils;

import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.MeetInfo;

import java.util.ArrayList;
import java.util.List;

public class CloudroomVideoMgr {
    private static CloudroomVideoMgr instance;
    private static int nextMeetID = 80001;
    private final List<CRMgrCallback> callbacks = new ArrayList<>();
    private String server = "";
    String userID = "";

    public static synchronized CloudroomVideoMgr getInstance() {
        if (instance == null) {
            instance = new CloudroomVideoMgr();
        }
        return instance;
    }

    public void registerCallback(CRMgrCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(CRMgrCallback callback) {
        callbacks.remove(callback);
    }

    public void setServerAddr(String server) {
        this.server = server;
    }

    /** Any account and password are accepted on a server given as host[:port]; userID is this device's member id. */
    public void login(String account, String pswd, String nickName, String userID, String cookie) {
        if (!server.matches("[A-Za-z0-9.-]+(:\\d+)?") || TextUtils.isEmpty(account) || TextUtils.isEmpty(pswd)
                || TextUtils.isEmpty(userID)) {
            logout();
            dispatch(cb -> cb.loginFail(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_PARAM_ERR, cookie));
            return;
        }
        this.userID = userID;
        dispatch(cb -> cb.loginSuccess(userID, cookie));
    }

    public void logout() {
        CloudroomVideoMeeting.getInstance().exitMeeting();
        userID = "";
    }

    boolean isLogin() {
        return !userID.isEmpty();
    }

    public void createMeeting(String subject, boolean bLocked, String cookie) {
        if (!isLogin()) {
            dispatch(cb -> cb.createMeetingFail(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOT_LOGIN, cookie));
            return;
        }
        MeetInfo info = new MeetInfo();
        // Meeting ids count up from 80001 within this process and the password is left empty,
        // whereas the real SDK gets the created meeting from its server.
        info.ID = nextMeetID++;
        info.pswd = "";
        dispatch(cb -> cb.createMeetingSuccess(info, cookie));
    }

    private interface Call {
        void on(CRMgrCallback callback);
    }

    private void dispatch(Call call) {
        CloudroomVideoMeeting.post(() -> {
            for (CRMgrCallback cb : new ArrayList<>(callbacks)) {
                call.on(cb);
            }
        });
    }
}
