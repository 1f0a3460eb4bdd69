package ttlq.juta.net.netjutattlqstudent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubserver.StubServer;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh stand-in server on the port of the app's server_url setting,
 * and helpers that wait for the server's replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    @Before
    public void startServer() {
        Context context = RuntimeEnvironment.getApplication();
        server = StubServer.start(Uri.parse(context.getString(R.string.server_url)).getPort());
    }

    /** Destroys the screens the test opened, last first (so they leave static registries such as EventBus), then stops the server. */
    @After
    public void closeScreensAndStopServer() {
        try {
            for (int i = OPENED.size() - 1; i >= 0; i--) {
                OPENED.get(i).close();
            }
        } finally {
            OPENED.clear();
            server.stop();
        }
    }

    /** Starts the screen (intent null: its default one); it is destroyed after the test. */
    protected static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        OPENED.add(c);
        return c;
    }

    protected SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("JuTa", Context.MODE_PRIVATE);
    }

    /** Logs the user in on the server and leaves the preferences as a login does. */
    protected void loggedIn(String userId, String mobile, String pwd) {
        prefs().edit().putString("isFirst", "no").putString("isLogin", "1")
                .putString("login_acc", mobile).putString("login_pas", pwd)
                .putString("user_id", userId).putString("user_token", server.newToken(userId))
                .putString("user_mobile", mobile).putString("juta_user_pic", "").apply();
    }

    /** Runs the main looper until the condition holds (server replies arrive on it); an exception of the condition counts as "not yet". */
    protected static void waitFor(Callable<Boolean> condition) {
        waitFor(condition, false);
    }

    /** As waitFor, but checks the condition after each task of the main looper (replies that arrive together are seen one by one). */
    protected static void waitForEachTask(Callable<Boolean> condition) {
        waitFor(condition, true);
    }

    private static void waitFor(Callable<Boolean> condition, boolean eachTask) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        Throwable last = null;
        while (System.currentTimeMillis() < end) {
            boolean busy = !looper.isIdle();
            if (!eachTask) {
                looper.idle();
            } else if (busy) {
                looper.runOneTask();
            }
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception | AssertionError e) {
                last = e;
            }
            if (!(eachTask && busy)) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("timed out", last);
    }

    /** Waits until every call the app has sent is answered and its callback has run on the main looper. */
    protected static void repliesHandled() {
        Object retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(HelloWordModel.getInstance(RuntimeEnvironment.getApplication())), "this$0");
        Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit).callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Waits for the activity to start the next screen and returns its Intent. */
    protected static Intent nextIntent(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the activity to start the next screen, checks its class and starts it (destroyed after the test). */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = nextIntent(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent).get();
    }

    protected static void waitForToast(String text) {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + text);
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
