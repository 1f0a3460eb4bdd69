/*
 * Robolectric tests of the account flows: first launch through the guide, logging in, automatic
 * re-login from the splash screen, and resetting a forgotten password with the texted code. The
 * tests use the test server and helpers that AppTest provides. Each test drives real screens by
 * typing into fields and clicking. It then checks which screen was started next, the toasts shown,
 * the saved preferences and the server's request log, including that the parameters stay out of
 * logged addresses.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountsTest extends AppTest {

    /**
     * Always builds GuideActivity with the launcher intent; Robolectric's setup runs it through
     * create, start and resume, so it can pick its next screen at once.
     */
    private GuideActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
    }

    private LoginActivity login(LoginActivity login, String mobile, String pwd) {
        type(login, R.id.edit_phone, mobile);
        type(login, R.id.edit_pwd, pwd);
        click(login, R.id.but_login);
        return login;
    }

    @Test
    public void firstStartShowsTheGuideThenLoginAndLaterTheSplash() {
        GuideActivity guide = launch();
        ViewGroup background = guide.findViewById(R.id.banner_guide_background);
        // The guide pager inside the banner background holds five pages.
        assertEquals(5, ((ViewPager) background.getChildAt(0)).getAdapter().getCount());
        click(guide, R.id.tv_guide_skip);
        next(guide, LoginActivity.class);

        // A second launch in the same test, after the guide was skipped, goes to the splash screen
        // instead.
        next(launch(), WelcomeActivity.class);
    }

    @Test
    public void loginOpensTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The test server must know this mobile and password as user 1001; the stored login state,
        // id and mobile are checked afterwards.
        next(login(login, "13800000001", "123456"), MainActivity.class);
        assertEquals("1", prefs().getString("isLogin", null));
        assertEquals("1001", prefs().getString("user_id", null));
        assertEquals("13800000001", prefs().getString("user_mobile", null));
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty password and then a wrong one each end in their own toast, and no screen is
        // started.
        login(login, "13800000001", "");
        waitForToast("请输入密码!");
        login(login, "13800000001", "000000");
        waitForToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aLoggedInUserIsLoggedInAgainBySplash() {
        prefs().edit().putString("isFirst", "no").putString("isLogin", "1")
                .putString("login_acc", "13800000002").putString("login_pas", "123456").apply();
        WelcomeActivity welcome = next(launch(), WelcomeActivity.class);
        // Advances the main looper's clock by four seconds so the splash screen's delayed step
        // runs.
        shadowOf(welcome.getMainLooper()).idleFor(Duration.ofSeconds(4));
        next(welcome, MainActivity.class);
        assertEquals("1002", prefs().getString("user_id", null));
        // Automatic login must send its parameters only in the body: the address ends at "?p=".
        passwordLeftOutOfTheLog("getLoginData");
    }

    /** The key was called, and the address of no call of it (what logs and proxies see) carries its parameter. */
    private void passwordLeftOutOfTheLog(String key) {
        assertTrue(server.log().contains("POST /api/" + key + "?p="));
        for (String line : server.log()) {
            // A request to this key passes only if its address stops right after "?p=": "POST
            // /api/getLoginData?p=" passes, while one continuing with "?p=abc" fails.
            assertFalse(line, line.contains("/" + key + "?") && !line.endsWith("?p="));
        }
    }

    @Test
    public void aStoredPasswordTheServerRefusesLeadsToLogin() {
        prefs().edit().putString("isFirst", "no").putString("isLogin", "1")
                .putString("login_acc", "13800000002").putString("login_pas", "000000").apply();
        WelcomeActivity welcome = next(launch(), WelcomeActivity.class);
        shadowOf(welcome.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The stored password is refused, so the splash screen falls back to login instead of the
        // main screen.
        next(welcome, LoginActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.txt_forget);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.edit_forgetpass_phonenum, "13800000003");
        click(forget, R.id.forgetpass_txt);
        waitForToast("发送成功!");
        // The code button now shows the seconds countdown, so it can't be pressed again until that
        // ends.
        assertTrue(((TextView) forget.findViewById(R.id.forgetpass_txt)).getText().toString().contains("秒"));

        type(forget, R.id.edit_forgetpass_newpass, "777777");
        // A wrong code has to be refused before the right one is tried.
        type(forget, R.id.edit_forgetpass_verificationcode, "000000x");
        click(forget, R.id.but_confim);
        waitForToast("验证码错误");

        // Reads the code the server stored for this mobile in its smscodes table, in place of the
        // text message.
        String code = server.store().find("smscodes", "mobile", "13800000003").get("code").getAsString();
        type(forget, R.id.edit_forgetpass_verificationcode, code);
        click(forget, R.id.but_confim);
        waitForToast("修改成功!");
        assertTrue(forget.isFinishing());
        passwordLeftOutOfTheLog("modifypassword");

        // After the reset the old password is refused and the new one logs in.
        login(login, "13800000003", "654321");
        waitForToast("账号或密码错误");
        next(login(login, "13800000003", "777777"), MainActivity.class);
    }

    @Test
    public void aServerErrorOnTheCodeOrTheResetShowsAFailure() {
        // Both the code request and the reset answer HTTP 500.
        server.fail("getphonecode", 500);
        server.fail("modifypassword", 500);
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null).get();
        type(forget, R.id.edit_forgetpass_phonenum, "13800000003");
        click(forget, R.id.forgetpass_txt);
        waitForToast("失败");

        // Clears earlier toasts so the second wait can't be satisfied by the first failure toast.
        ShadowToast.reset();
        type(forget, R.id.edit_forgetpass_newpass, "777777");
        type(forget, R.id.edit_forgetpass_verificationcode, "123456");
        click(forget, R.id.but_confim);
        waitForToast("失败");
        assertFalse(forget.isFinishing());
    }
}
