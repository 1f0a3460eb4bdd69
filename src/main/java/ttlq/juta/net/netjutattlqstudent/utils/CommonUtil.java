package ttlq.juta.net.netjutattlqstudent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The state of the network connection, for the network test. */
public class CommonUtil {

    /** 0 no network, 1 WIFI, 2 CMWAP (mobile through a WAP gateway), 3 CMNET (other mobile). */
    public static int isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return "cmwap".equalsIgnoreCase(info.getExtraInfo()) ? 2 : 3;
    }

    public static boolean isNetWork(Context context) {
        return isNetworkAvailable(context) != 0;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
