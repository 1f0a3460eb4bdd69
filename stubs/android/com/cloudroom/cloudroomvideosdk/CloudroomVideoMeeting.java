// Stand-in for the CloudRoom video SDK (native, not served): the meeting this device is in. Meetings and their
// members (cameras, microphones) are kept in memory and every callback comes on the main thread; IM messages go
// to every member, the sender too. Another member's device (the teacher's) is acted by remoteEnter, remoteLeave
// and remoteIMmsg: from a test, or in a run by -Dcloudroom.teacher="nick|message|message..." (the teacher enters
// 2 s after this device and sends one message every 2 s).
package com.cloudroom.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import com.cloudroom.cloudroomvideosdk.model.ASTATUS;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.cloudroom.cloudroomvideosdk.model.UsrVideoInfo;
import com.cloudroom.cloudroomvideosdk.model.VSTATUS;
import com.cloudroom.cloudroomvideosdk.model.VideoCfg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudroomVideoMeeting {
    private static CloudroomVideoMeeting instance;
    private static final Map<Integer, Map<String, Member>> meetings = new HashMap<>();
    private final List<CRMeetingCallback> callbacks = new ArrayList<>();
    private int meetID;
    private int imSeq;
    private VideoCfg cfg = new VideoCfg();
    private boolean speakerOut;

    private static class Member {
        final String nick;
        final int cameras;
        VSTATUS video = VSTATUS.VCLOSE;
        ASTATUS audio = ASTATUS.ACLOSE;
        short defVideo = 1;

        Member(String nick, int cameras) {
            this.nick = nick;
            this.cameras = cameras;
        }
    }

    public static synchronized CloudroomVideoMeeting getInstance() {
        if (instance == null) {
            instance = new CloudroomVideoMeeting();
        }
        return instance;
    }

    public void registerCallback(CRMeetingCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(CRMeetingCallback callback) {
        callbacks.remove(callback);
    }

    /** Enters (or opens, when nobody is in it yet) the meeting; needs a login. */
    public void enterMeeting(int meetID, String pswd, String userID, String nickName) {
        if (!CloudroomVideoMgr.getInstance().isLogin()) {
            dispatch(cb -> cb.enterMeetingRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOT_LOGIN));
            return;
        }
        exitMeeting();
        this.meetID = meetID;
        members(meetID).put(userID, new Member(nickName, 2));
        dispatch(cb -> cb.enterMeetingRslt(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR));
        dispatch(cb -> cb.netStateChanged(10));
        String teacher = System.getProperty("cloudroom.teacher");
        if (teacher != null) {
            String[] parts = teacher.split("\\|");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> remoteEnter(meetID, "teacher", parts[0]), 2000);
            for (int i = 1; i < parts.length; i++) {
                String text = parts[i];
                handler.postDelayed(() -> remoteIMmsg(meetID, "teacher", text), 2000 + 2000L * i);
            }
        }
    }

    public void exitMeeting() {
        if (meetID != 0) {
            members(meetID).remove(getMyUserID());
            meetID = 0;
        }
    }

    /** User ids of the members of this device's meeting. */
    public List<String> getAllMembers() {
        return meetID == 0 ? new ArrayList<>() : new ArrayList<>(members(meetID).keySet());
    }

    public String getMyUserID() {
        return CloudroomVideoMgr.getInstance().userID;
    }

    public String getNickName(String userID) {
        Member m = member(userID);
        return m == null ? "" : m.nick;
    }

    public VSTATUS getVideoStatus(String userID) {
        Member m = member(userID);
        return m == null ? VSTATUS.VCLOSE : m.video;
    }

    public ASTATUS getAudioStatus(String userID) {
        Member m = member(userID);
        return m == null ? ASTATUS.ACLOSE : m.audio;
    }

    public void openVideo(String userID) {
        setVideo(userID, VSTATUS.VOPEN);
    }

    public void closeVideo(String userID) {
        setVideo(userID, VSTATUS.VCLOSE);
    }

    public void openMic(String userID) {
        setAudio(userID, ASTATUS.AOPEN);
    }

    public void closeMic(String userID) {
        setAudio(userID, ASTATUS.ACLOSE);
    }

    private void setVideo(String userID, VSTATUS status) {
        Member m = member(userID);
        if (m != null && m.video != status) {
            VSTATUS old = m.video;
            m.video = status;
            dispatch(cb -> cb.videoStatusChanged(userID, old, status));
        }
    }

    private void setAudio(String userID, ASTATUS status) {
        Member m = member(userID);
        if (m != null && m.audio != status) {
            ASTATUS old = m.audio;
            m.audio = status;
            dispatch(cb -> cb.audioStatusChanged(userID, old, status));
        }
    }

    public void setVideoCfg(VideoCfg cfg) {
        this.cfg = cfg;
    }

    public VideoCfg getVideoCfg() {
        return cfg;
    }

    /** The member's cameras, the back one first as Android numbers them: this device has a front (1) and a back (2) one. */
    public ArrayList<UsrVideoInfo> getAllVideoInfo(String userID) {
        ArrayList<UsrVideoInfo> list = new ArrayList<>();
        Member m = member(userID);
        for (int i = m == null ? 0 : m.cameras; i >= 1; i--) {
            UsrVideoInfo info = new UsrVideoInfo();
            info.userId = userID;
            info.videoID = (short) i;
            info.videoName = i == 1 ? "Camera FRONT" : "Camera BACK";
            list.add(info);
        }
        return list;
    }

    public short getDefaultVideo(String userID) {
        Member m = member(userID);
        return m == null ? 0 : m.defVideo;
    }

    public void setDefaultVideo(String userID, short videoID) {
        Member m = member(userID);
        if (m != null && m.defVideo != videoID) {
            m.defVideo = videoID;
            dispatch(cb -> cb.videoDevChanged(userID));
        }
    }

    public void setSpeakerOut(boolean speakerOut) {
        this.speakerOut = speakerOut;
    }

    public boolean getSpeakerOut() {
        return speakerOut;
    }

    /** Sends the text to every member of the meeting, this device included. */
    public String sendIMmsg(String text, String cookie) {
        String seq = String.valueOf(++imSeq);
        if (meetID == 0) {
            dispatch(cb -> cb.sendIMmsgRlst(seq, CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOT_LOGIN, cookie));
            return seq;
        }
        String from = getMyUserID();
        dispatch(cb -> cb.notifyIMmsg(from, text, 0));
        dispatch(cb -> cb.sendIMmsgRlst(seq, CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR, cookie));
        return seq;
    }

    /** Stand-in only: another member's device enters the meeting, camera and microphone open. */
    public void remoteEnter(int meetID, String userID, String nickName) {
        Member m = new Member(nickName, 1);
        m.video = VSTATUS.VOPEN;
        m.audio = ASTATUS.AOPEN;
        members(meetID).put(userID, m);
        if (meetID == this.meetID) {
            dispatch(cb -> cb.userEnterMeeting(userID));
        }
    }

    /** Stand-in only: another member's device leaves the meeting. */
    public void remoteLeave(int meetID, String userID) {
        if (members(meetID).remove(userID) != null && meetID == this.meetID) {
            dispatch(cb -> cb.userLeftMeeting(userID));
        }
    }

    /** Stand-in only: another member of the meeting sends an IM message. */
    public void remoteIMmsg(int meetID, String fromUserID, String text) {
        if (meetID == this.meetID && members(meetID).containsKey(fromUserID)) {
            dispatch(cb -> cb.notifyIMmsg(fromUserID, text, 0));
        }
    }

    private static Map<String, Member> members(int meetID) {
        Map<String, Member> m = meetings.get(meetID);
        if (m == null) {
            m = new LinkedHashMap<>();
            meetings.put(meetID, m);
        }
        return m;
    }

    private Member member(String userID) {
        return meetID == 0 ? null : members(meetID).get(userID);
    }

    private interface Call {
        void on(CRMeetingCallback callback);
    }

    private void dispatch(Call call) {
        post(() -> {
            for (CRMeetingCallback cb : new ArrayList<>(callbacks)) {
                call.on(cb);
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
