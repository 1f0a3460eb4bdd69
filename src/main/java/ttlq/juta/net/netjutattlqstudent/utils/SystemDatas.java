package ttlq.juta.net.netjutattlqstudent.utils;

import ttlq.juta.net.netjutattlqstudent.R;
import ttlq.juta.net.netjutattlqstudent.TtlqApplication;

/**
 * Builds the server addresses: GetService_URL(key) + Base64 parameters [+ data(user, token, time)].
 * The server is found through the string resource server_url.
 */
public class SystemDatas {

    public static String GetService_URL(String key) {
        return TtlqApplication.getmInstance().getString(R.string.server_url) + "api/" + key + "?p=";
    }

    public static String data(String userId, String token, String time) {
        return "&uid=" + userId + "&token=" + token + "&time=" + time;
    }
}
