/*
 * Keeps a static handle to the Application instance, set in onCreate, and a list where screens
 * register themselves, so finishAll can close them together.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open screens so that a logout can close them all.
 */
public class TtlqApplication extends Application {
    private static TtlqApplication mInstance;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static TtlqApplication getmInstance() {
        return mInstance;
    }

    public void onActivityCreate(Activity activity) {
        // The contains check keeps a screen from being listed twice if it registers more than
        // once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void onActivityDestroy(Activity activity) {
        activities.remove(activity);
    }

    /** Closes every open screen (logout). */
    public void finishAll() {
        // Loops over a copy, so removals from the list while the loop runs cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared afterwards, so the list starts empty for the next login and later
        // onActivityDestroy calls find nothing to remove.
        activities.clear();
    }
}
