package ttlq.juta.net.netjutattlqstudent.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/** The app's one waiting dialog: shown by the screen that starts the wait, hidden by whichever screen ends it. */
public class UITool {
    private static ProgressDialog processDialog;

    public static void showProcessDialog(Activity activity, String text) {
        hideProcessDialog(activity);
        processDialog = new ProgressDialog(activity);
        processDialog.setMessage(text);
        processDialog.setCancelable(false);
        processDialog.show();
    }

    public static void hideProcessDialog(Activity activity) {
        if (processDialog != null) {
            processDialog.dismiss();
            processDialog = null;
        }
    }
}
