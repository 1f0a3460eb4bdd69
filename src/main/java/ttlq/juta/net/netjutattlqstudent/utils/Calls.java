package ttlq.juta.net.netjutattlqstudent.utils;

import android.content.Context;
import android.content.SharedPreferences;

import ttlq.juta.net.netjutattlqstudent.bean.BaseParam;

/**
 * The address of a server call as the logged-in user, and what a reply other than "成功" does.
 */
public class Calls {

    public static String url(Context context, String key, BaseParam param) {
        SharedPreferences sp = context.getSharedPreferences("JuTa", Context.MODE_PRIVATE);
        param.setMobiletype("1");
        return SystemDatas.GetService_URL(key) + Base64Tool.encodedStr(param.toString())
                + SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null),
                System.currentTimeMillis() + "");
    }

    /** ret "10003" ends the session; anything else shows the server's message. */
    public static void failed(Context context, String msg, String ret) {
        if ("10003".equals(ret)) {
            Tools.LoginOutActivity(context);
        } else {
            ToastUtil.show(context, msg);
        }
    }
}
