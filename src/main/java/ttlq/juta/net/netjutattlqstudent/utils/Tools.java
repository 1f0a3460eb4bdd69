/*
 * Navigation helpers: a forced logout that resets the stored session and restarts at the login
 * screen, and a plain screen start by class.
 */
package ttlq.juta.net.netjutattlqstudent.utils;

import android.content.Context;
import android.content.Intent;

import ttlq.juta.net.netjutattlqstudent.LoginActivity;
import ttlq.juta.net.netjutattlqstudent.TtlqApplication;

public class Tools {

    /** The session has expired: forget the login, close every screen and open the login screen. */
    public static void LoginOutActivity(Context context) {
        // Login state "2" is stored and the id and token are dropped before any screen closes.
        context.getSharedPreferences("JuTa", Context.MODE_PRIVATE).edit()
                .putString("isLogin", "2")
                .remove("user_id")
                .remove("user_token")
                .apply();
        TtlqApplication.getmInstance().finishAll();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start it; CLEAR_TASK leaves the login screen alone
        // in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
