/*
 * Singleton over the CloudroomVideoMeeting SDK instance. Creating it registers a meeting callback
 * that appends each incoming IM message to one shared list. enterMeeting joins a meeting under the
 * SDK's own user ID, and showToast shows a string resource, optionally followed by an error's
 * ordinal. startCheckBackground hooks a BackgroundWatch into the application's activity lifecycle.
 * The watch tracks started screens; when the last one stops, it schedules the callback one minute
 * later on the main thread. A screen starting again, or stopCheckBackground, cancels it.
 */
package ttlq.juta.net.netjutattlqstudent.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cloudroom.cloudroomvideosdk.CRMeetingCallback;
import com.cloudroom.cloudroomvideosdk.CloudroomVideoMeeting;
import com.cloudroom.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import ttlq.juta.net.netjutattlqstudent.TtlqApplication;

/**
 * The classroom's use of the CloudRoom video SDK: its toasts, entering a meeting as the logged-in
 * member, the meeting's IM messages (kept by its own meeting callback) and the watch on the app
 * staying in the background.
 */
public class VideoSDKHelper {
    /**
     * One minute in milliseconds, counted from the moment the last watched screen stops.
     */
    private static final long BACKGROUND_LIMIT = 60 * 1000;
    private static VideoSDKHelper instance;
    /**
     * getIMmsgList hands out this same list, so callers see messages as they arrive and also share
     * any change they make to it.
     */
    private final ArrayList<IMmsg> imList = new ArrayList<>();
    private BackgroundWatch backgroundWatch;

    public interface CheckBackgroundCallback {
        void backgroundLongTime();
    }

    private VideoSDKHelper() {
        // The constructor runs only inside getInstance, so this one callback is registered once
        // per process.
        CloudroomVideoMeeting.getInstance().registerCallback(new CRMeetingCallback() {
            @Override
            public void notifyIMmsg(String fromUserID, String text, int nReserved) {
                imList.add(new IMmsg(fromUserID, text));
            }
        });
    }

    /**
     * Synchronized, so two threads calling at the same time can't create two instances and
     * register two callbacks.
     */
    public static synchronized VideoSDKHelper getInstance() {
        if (instance == null) {
            instance = new VideoSDKHelper();
        }
        return instance;
    }

    public void showToast(int strRes) {
        Application app = TtlqApplication.getmInstance();
        ToastUtil.show(app, app.getString(strRes));
    }

    public void showToast(int strRes, CRVIDEOSDK_ERR_DEF err) {
        Application app = TtlqApplication.getmInstance();
        // The enum's position goes in parentheses, for example "text(3)".
        ToastUtil.show(app, app.getString(strRes) + "(" + err.ordinal() + ")");
    }

    public void enterMeeting(int meetId, String pswd, String nick) {
        CloudroomVideoMeeting meeting = CloudroomVideoMeeting.getInstance();
        // The member joins under the user ID the SDK already holds; only the nickname comes from
        // the caller.
        meeting.enterMeeting(meetId, pswd, meeting.getMyUserID(), nick);
    }

    public ArrayList<IMmsg> getIMmsgList() {
        return imList;
    }

    /** Calls back once no screen of the app has been in front for a minute. */
    public void startCheckBackground(CheckBackgroundCallback callback) {
        // Stopping first keeps at most one watch registered; a second start replaces the earlier
        // callback.
        stopCheckBackground();
        backgroundWatch = new BackgroundWatch(callback);
        TtlqApplication.getmInstance().registerActivityLifecycleCallbacks(backgroundWatch);
    }

    public void stopCheckBackground() {
        if (backgroundWatch != null) {
            TtlqApplication.getmInstance().unregisterActivityLifecycleCallbacks(backgroundWatch);
            // Also drops a pending timer, so the callback can't fire after stopping.
            backgroundWatch.handler.removeCallbacks(backgroundWatch);
            backgroundWatch = null;
        }
    }

    private static class BackgroundWatch implements Application.ActivityLifecycleCallbacks, Runnable {
        final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Screens seen starting since this watch was registered; a screen already started before
         * that is not in the set.
         */
        final Set<Activity> started = new HashSet<>();
        final CheckBackgroundCallback callback;

        BackgroundWatch(CheckBackgroundCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.backgroundLongTime();
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started.add(activity);
            // Any screen coming to the front cancels a pending callback.
            handler.removeCallbacks(this);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The timer starts only when a screen from the set stops and leaves the set empty. A
            // screen started before the watch began therefore never starts it by stopping.
            if (started.remove(activity) && started.isEmpty()) {
                handler.postDelayed(this, BACKGROUND_LIMIT);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
