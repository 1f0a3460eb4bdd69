/*
 * Builds each screen the app starts in turn, beginning from the launcher intent, and stops at the
 * first screen that starts no other in time. The texts of that last activity are printed and its
 * decor view is drawn.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the stand-in server and the app under Robolectric from the manifest's
 * launcher activity, follows each screen the app starts, then prints the texts of the screen it
 * rests on and writes its picture to target/screen.png. -Dlogin=phone/password starts as a user
 * who has logged in before. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server takes the port of the app's server_url resource, so the app's requests to
        // that URL reach it.
        StubServer server = StubServer.start(Uri.parse(app.getString(R.string.server_url)).getPort());
        String login = System.getProperty("login", "");
        // -Dlogin=a/b stores account "a" and password "b"; without a "/" nothing is stored.
        if (login.contains("/")) {
            app.getSharedPreferences("JuTa", 0).edit().putString("isFirst", "no").putString("isLogin", "1")
                    .putString("login_acc", login.split("/")[0]).putString("login_pas", login.split("/")[1]).apply();
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            System.out.println("screen: " + intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = null;
            // Each round advances the main looper 100 ms and sleeps 20 ms of real time, so a
            // screen has at most 80 rounds, 8 s of looper time, to start another; only the first
            // intent it starts is followed.
            for (int i = 0; i < 80 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The qualifiers give 360 x 640 dp at xhdpi, 2 px per dp, so the bitmap is about 720 x
        // 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree; the rest is walked
        // depth-first, printing every non-empty TextView, Button included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
