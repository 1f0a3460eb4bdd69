// Stand-in for the app's backend (the real server is not available): accounts — login, SMS code, password reset.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.security.SecureRandom;

/** Keys getLoginData, getphonecode, modifypassword (all without session). Data: "users"; SMS codes
 *  are kept in the collection "smscodes" ({mobile, code}; code "" once used). */
public final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() { }

    public static void register(StubServer s) {
        Store st = s.store();

        // LoginParam {mobile, pwd} -> data [ {id, mobile, name, realname, sex, picpath, token} ]
        s.onPublic("getLoginData", r -> {
            JsonObject u = st.find("users", "mobile", r.str("mobile"));
            if (u == null || r.str("pwd").isEmpty() || !r.str("pwd").equals(Store.str(u, "pwd")))
                throw new Reply("账号或密码错误", "10001");
            JsonObject d = Store.pick(u, "id", "mobile", "name", "realname", "sex", "picpath");
            d.addProperty("token", s.newToken(Store.str(u, "id")));
            JsonArray a = new JsonArray();
            a.add(d);
            return a;
        });

        // SendPhoneCodeParamBean {mobileno, smstype, type} -> data [ mobileno ]; the code goes to the console
        s.onPublic("getphonecode", r -> {
            String phone = r.str("mobileno");
            if (st.find("users", "mobile", phone) == null) throw new Reply("该手机号未注册", "10001");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            synchronized (st) {
                JsonObject c = st.find("smscodes", "mobile", phone);
                if (c == null) { c = new JsonObject(); c.addProperty("mobile", phone); st.add("smscodes", c); }
                c.addProperty("code", code);
            }
            System.out.println("SMS to " + phone + ": " + code);
            JsonArray a = new JsonArray();
            a.add(phone);
            return a;
        });

        // ModifyPasswordParamBean {mobileno, pwd, verifcode, smstype, type}; a right code is used up on success
        s.onPublic("modifypassword", r -> {
            String phone = r.str("mobileno"), code = r.str("verifcode");
            synchronized (st) {
                JsonObject c = st.find("smscodes", "mobile", phone);
                JsonObject u = st.find("users", "mobile", phone);
                if (c == null || u == null || code.isEmpty() || !code.equals(Store.str(c, "code")))
                    throw new Reply("验证码错误", "10001");
                if (r.str("pwd").isEmpty()) throw new Reply("密码不能为空", "10001");
                c.addProperty("code", "");
                u.addProperty("pwd", r.str("pwd"));
            }
            return null;
        });
    }
}
