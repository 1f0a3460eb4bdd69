/*
 * Robolectric tests of the me tab of MainActivity and the screens it opens: profile editing,
 * messages, cards and coupons, credits, questionnaires, settings, the password change, and the
 * network and device checks. me logs a user in, shows the tab, waits for the profile name and then
 * drains the Intents the fragment started. Further helpers click inside the latest dialog, tap
 * wheel rows by index, answer startActivityForResult requests and read grid choices by text
 * colour. Tests check the screen and then the test server's store, and several make endpoints
 * answer HTTP 500 to check that the screens keep working.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTest {

    /** The main screen with the "me" tab shown and its profile loaded. */
    private ActivityController<MainActivity> me(String userId, String mobile) {
        // Every caller here uses the same password.
        loggedIn(userId, mobile, "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tab_my);
        // Waits until the name view exists and no longer holds its placeholder text, meaning the
        // profile reply was shown.
        waitFor(() -> main.findViewById(R.id.fragment_my_name) != null
                && !text(main, R.id.fragment_my_name).equals("请填写姓名"));
        // the permission request the fragment made
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a dialog holding the view id and clicks it. */
    private static Dialog clickInDialog(int id) {
        // Waits for the view, not just for any dialog, since an earlier dialog may still be the
        // latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    /** Taps row index of the wheel in the latest dialog. */
    private static void wheel(int wheelId, int index) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(wheelId) != null);
        // Child 0 of the wheel holds its row views.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(wheelId)).getChildAt(0);
        // The row views include empty padding rows around the items, half of them before the first
        // item. For example, 9 row views with 5 non-empty ones leave 2 above, so index 0 is child
        // 2.
        int offset = (rows.getChildCount() - countItems(rows)) / 2;
        rows.getChildAt(offset + index).performClick();
    }

    private static int countItems(ViewGroup rows) {
        int n = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Counts the non-empty rows; every child is cast to TextView.
            if (((TextView) rows.getChildAt(i)).length() > 0) n++;
        }
        return n;
    }

    /** Answers the screen's last startActivityForResult. */
    private static void answer(Activity activity, Intent data) {
        // Takes the oldest pending result request and answers it with RESULT_OK, so repeated calls
        // answer requests in the order they were made.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void meShowsNameCountsCardsAndCredits() {
        // Replaces user 1001's coupons with one valid until 2099 and one that expired in 2020, so
        // the me page counts from a known set.
        for (JsonElement old : server.store().listBy("coupons", "sid", "1001")) {
            server.store().remove("coupons", old.getAsJsonObject());
        }
        for (String until : new String[]{"2099-12-31 23:59:59", "2020-01-01 00:00:00"}) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("sid", "1001");
            coupon.addProperty("valitime", until);
            server.store().add("coupons", coupon);
        }
        MainActivity main = me("1001", "13800000001").get();
        assertEquals("小明", text(main, R.id.fragment_my_name));
        assertEquals("6", text(main, R.id.fragment_my_ysks));
        assertEquals("20", text(main, R.id.txt_ljsj));
        assertEquals("14", text(main, R.id.txt_syks));
        assertEquals("2", text(main, R.id.txt_card));
        assertEquals("120", text(main, R.id.txt_xf));
    }

    @Test
    public void profileIsEditedAndMeShowsIt() {
        ActivityController<MainActivity> controller = me("1001", "13800000001");
        click(controller.get(), R.id.linear_personal);
        PersonalCenterActivity personal = next(controller.get(), PersonalCenterActivity.class);
        // Waits for the teacher name, the sign that the profile reply is shown.
        waitFor(() -> text(personal, R.id.txt_jgls).equals("陈静"));
        assertEquals("13800000001", text(personal, R.id.txt_phone));
        assertEquals("2012/05/01", text(personal, R.id.txt_date));
        type(personal, R.id.edt_name, "王大明");

        click(personal, R.id.pl_rela_xb);
        XbActivity xb = next(personal, XbActivity.class);
        click(xb, R.id.xb_rela2);
        click(xb, R.id.xb_save);
        // Started activities do not run in Robolectric, so XbActivity's result is handed back to
        // the profile screen by hand.
        shadowOf(personal).receiveResult(xb.getIntent(), shadowOf(xb).getResultCode(), shadowOf(xb).getResultIntent());
        assertEquals("女", text(personal, R.id.txt_xb));

        click(personal, R.id.pl_rela_data);
        // In the date dialog's content, child 0 holds the year, month and day pickers and child 1
        // the buttons; clicking the second button sets the date, with month 3 shown as 03.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).setValue(2013);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(0)).getChildAt(1)).setValue(3);
        ((NumberPicker) ((ViewGroup) picker.getChildAt(0)).getChildAt(2)).setValue(9);
        ((ViewGroup) picker.getChildAt(1)).getChildAt(1).performClick();
        assertEquals("2013/03/09", text(personal, R.id.txt_date));

        click(personal, R.id.pl_rela_address);
        // Province row 16, then area row 4; the address shown comes from these picks.
        wheel(R.id.wheel_province, 16);
        wheel(R.id.wheel_area, 4);
        clickInDialog(R.id.enter);
        assertEquals("湖北省-武汉市-武昌区", text(personal, R.id.txt_city));

        click(personal, R.id.pl_rela_jg);
        // Picking organisation row 2 resets the teacher to the prompt text. Saving then stops
        // first at the missing avatar.
        wheel(R.id.wheel_view_wv, 2);
        clickInDialog(R.id.enter);
        assertEquals("阳光艺术中心", text(personal, R.id.txt_jg));
        assertEquals("请选择机构老师", text(personal, R.id.txt_jgls));
        click(personal, R.id.but);
        waitForToast("请选择头像照片!");

        click(personal, R.id.pl_rela_pic);
        // Item 1 of the picture menu leads to two result requests: the first is answered with an
        // image uri, the second with a bitmap in the data extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answer(personal, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        answer(personal, new Intent().putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)));
        click(personal, R.id.but);
        // With the avatar set, saving now stops at the missing teacher.
        waitForToast("请选机构老师!");

        click(personal, R.id.pl_rela_jgteacher);
        wheel(R.id.wheel_view_wv, 1);
        clickInDialog(R.id.enter);
        assertEquals("刘洋", text(personal, R.id.txt_jgls));
        click(personal, R.id.but);
        waitForToast("编辑成功");
        assertTrue(personal.isFinishing());

        // The save reaches the users, profiles and myteacher records.
        JsonObject user = server.store().find("users", "id", "1001");
        JsonObject profile = server.store().find("profiles", "sid", "1001");
        assertEquals(2, user.get("sex").getAsInt());
        // The uploaded avatar gets a path under /files/ named after the user.
        assertTrue(user.get("picpath").getAsString().contains("/files/avatar_1001_"));
        assertEquals("3", profile.get("org").getAsString());
        assertEquals("2202", server.store().find("myteacher", "sid", "1001").get("tid").getAsString());
        assertEquals("2013/03/09", profile.get("birthdate").getAsString());
        assertEquals("湖北省-武汉市-武昌区", profile.get("city").getAsString());
        // Resuming reloads the me page, which then shows the new name.
        controller.pause().resume();
        waitFor(() -> text(controller.get(), R.id.fragment_my_name).equals("王大明"));
    }

    @Test
    public void organisationAndTeacherRowsWorkAgainAfterAFailedList() throws Exception {
        MainActivity main = me("1001", "13800000001").get();
        click(main, R.id.linear_personal);
        PersonalCenterActivity personal = next(main, PersonalCenterActivity.class);
        waitFor(() -> text(personal, R.id.txt_jgls).equals("陈静"));
        // Both lists fail. After their replies the two rows must be enabled again so the user can
        // retry.
        server.fail("getAllOrg", 500);
        server.fail("getJgTeacher", 500);
        click(personal, R.id.pl_rela_jg);
        click(personal, R.id.pl_rela_jgteacher);
        repliesHandled();
        assertTrue(personal.findViewById(R.id.pl_rela_jg).isEnabled());
        assertTrue(personal.findViewById(R.id.pl_rela_jgteacher).isEnabled());
    }

    /** Row position of the list, as the list would show it. */
    private static String rowText(ListView list, int position, int id) {
        // Inflates a fresh row on each call instead of using the on-screen one.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static ListView loadedList(View root, int id) {
        ListView list = root.findViewById(id);
        // Waits for any adapter; callers check the count themselves.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void messagesCardsAndCreditRecords() {
        MainActivity main = me("1001", "13800000001").get();
        click(main, R.id.fragment_my_news);
        ListView news = loadedList(next(main, NewsActivity.class).getWindow().getDecorView(), R.id.lv);
        assertEquals(2, news.getAdapter().getCount());
        assertEquals("预约成功", rowText(news, 0, R.id.txt_title));

        click(main, R.id.fragment_my_mymoney);
        CjActivity cj = next(main, CjActivity.class);
        ListView cards = loadedList(cj.getWindow().getDecorView(), R.id.lv_c);
        assertEquals("25分钟课时卡", rowText(cards, 0, R.id.txt_name));
        assertEquals("2027-06-08", rowText(cards, 0, R.id.txt_end));
        // Kept so the reload after using a card can be detected, since it sets a new adapter.
        android.widget.ListAdapter before = cards.getAdapter();
        // Tapping card 0 opens a confirm dialog, and confirming uses the card.
        cards.getAdapter().getView(0, null, cards).findViewById(R.id.gridviewpickupmachine_linear).performClick();
        clickInDialog(R.id.txt_enter);
        waitForToast("使用成功!");
        waitFor(() -> cards.getAdapter() != before);
        // The reloaded card 0 can no longer be used, and the profile total reads 21 afterwards.
        cards.getAdapter().getView(0, null, cards).findViewById(R.id.gridviewpickupmachine_linear).performClick();
        waitForToast("该卡暂不能使用!");
        assertEquals("21", server.store().find("profiles", "sid", "1001").get("total").getAsString());
        // txt_j switches from cards to coupons and hides the card list.
        click(cj, R.id.txt_j);
        assertEquals(View.GONE, cards.getVisibility());
        ListView coupons = loadedList(cj.getWindow().getDecorView(), R.id.lv_j);
        assertEquals(View.VISIBLE, coupons.getVisibility());
        assertEquals("新学员优惠券", rowText(coupons, 0, R.id.txt2));
        assertEquals("有效期：2024-01-01至2099-12-31", rowText(coupons, 0, R.id.txt3));

        click(main, R.id.fragment_my_myjl);
        XfActivity xf = next(main, XfActivity.class);
        assertEquals("120", text(xf, R.id.txt_xf));
        // Fragment 0 lists the plus rows and fragment 1 the minus rows.
        java.util.List<Fragment> tabs = xf.getSupportFragmentManager().getFragments();
        ListView earned = loadedList(tabs.get(0).getView(), R.id.lv);
        ListView used = loadedList(tabs.get(1).getView(), R.id.lv);
        assertEquals(2, earned.getAdapter().getCount());
        assertEquals("+100", rowText(earned, 0, R.id.txt_credit));
        assertEquals(1, used.getAdapter().getCount());
        assertEquals("-20", rowText(used, 0, R.id.txt_credit));
    }

    private static GridView loadedGrid(Activity activity, int id) {
        GridView grid = activity.findViewById(id);
        waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    private static void choose(Activity activity, int gridId, int position) {
        GridView grid = loadedGrid(activity, gridId);
        // The cell is passed as the view and the position as the id. Idling runs the posted work
        // so the choice is drawn before any check.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean chosen(Activity activity, int gridId, int position) {
        GridView grid = loadedGrid(activity, gridId);
        View cell = grid.getAdapter().getView(position, null, grid);
        // A cell counts as chosen when its text colour is opaque white.
        return ((TextView) cell.findViewById(R.id.text1)).getCurrentTextColor() == 0xFFFFFFFF;
    }

    /** Opens the learning-preference questionnaire and answers every question. */
    private static YjfkActivity2 preferencesAnswered(MainActivity main) {
        click(main, R.id.fragment_my_ph);
        YjfkActivity2 ph = next(main, YjfkActivity2.class);
        choose(ph, R.id.gv1, 1);
        choose(ph, R.id.gv2, 0);
        choose(ph, R.id.gv3, 1);
        choose(ph, R.id.gv4, 2);
        return ph;
    }

    @Test
    public void feedbackAndQuestionnairesAreSaved() {
        MainActivity main = me("1001", "13800000001").get();
        click(main, R.id.fragment_my_fk);
        YjfkActivity fk = next(main, YjfkActivity.class);
        type(fk, R.id.personalcenter_edt2, "希望多开周末的课");
        click(fk, R.id.but);
        waitForToast("谢谢您的宝贵意见!");
        // Reads the first feedback record, which must be the one just sent.
        JsonElement feedback = server.store().list("feedback").get(0);
        assertEquals("希望多开周末的课", feedback.getAsJsonObject().get("content").getAsString());

        YjfkActivity2 ph = preferencesAnswered(main);
        click(ph, R.id.but);
        waitForToast("保存成功!");
        assertEquals("启发引导", server.store().find("profiles", "sid", "1001").get("jxmethed").getAsString());

        // A fresh main screen reads the saved answers back: gv4 row 2 and gv1 row 1 show as
        // chosen, and gv1 row 0 does not.
        main = me("1001", "13800000001").get();
        click(main, R.id.fragment_my_ph);
        YjfkActivity2 again = next(main, YjfkActivity2.class);
        waitFor(() -> chosen(again, R.id.gv4, 2));
        assertTrue(chosen(again, R.id.gv1, 1) && !chosen(again, R.id.gv1, 0));

        click(main, R.id.fragment_my_kjqk);
        YjfkActivity3 kj = next(main, YjfkActivity3.class);
        // The exam questionnaire preselects gv2 row 3 from the stored profile. Choosing row 4 and
        // saving stores the new level and closes the screen.
        waitFor(() -> chosen(kj, R.id.gv2, 3));
        choose(kj, R.id.gv2, 4);
        click(kj, R.id.but);
        waitFor(kj::isFinishing);
        assertEquals("四级及以上", server.store().find("profiles", "sid", "1001").get("mqleve").getAsString());
    }

    @Test
    public void questionnairesBearServerErrorsAndChoicesWithoutAName() throws Exception {
        // Adds a question with no name to each group, so the grids must cope with a nameless
        // choice.
        for (String group : new String[]{"XXFF", "KJQK"}) {
            JsonObject nameless = new JsonObject();
            nameless.addProperty("group", group);
            server.store().add("questions", nameless);
        }
        MainActivity main = me("1001", "13800000001").get();
        YjfkActivity2 ph = preferencesAnswered(main);
        // Both saves answer 500, and once the replies are handled neither screen has finished.
        server.fail("uploadXsph", 500);
        click(ph, R.id.but);
        click(main, R.id.fragment_my_kjqk);
        YjfkActivity3 kj = next(main, YjfkActivity3.class);
        waitFor(() -> chosen(kj, R.id.gv3, 1));
        server.fail("uploadKjqk", 500);
        click(kj, R.id.but);
        repliesHandled();
        assertFalse(ph.isFinishing());
        assertFalse(kj.isFinishing());

        // With the loads failing nothing is preselected, so saving shows a toast about the first
        // missing choice.
        server.fail("getXsph", 500);
        server.fail("getKjqk", 500);
        click(main, R.id.fragment_my_ph);
        click(next(main, YjfkActivity2.class), R.id.but);
        waitForToast("请选择教学方法!");
        click(main, R.id.fragment_my_kjqk);
        click(next(main, YjfkActivity3.class), R.id.but);
        waitForToast("请选择考级体系!");
        repliesHandled();
    }

    @Test
    public void settingsPasswordAboutOrganisationRealNameAndReferral() throws Exception {
        MainActivity main = me("1001", "13800000001").get();
        click(main, R.id.img_my_shezhi);
        SettingsActivity settings = next(main, SettingsActivity.class);
        click(settings, R.id.setting_backl);
        assertTrue(settings.isFinishing());
        click(main, R.id.fragment_my_aboutus);
        next(main, AboutActivity.class);

        // A real name stored in prefs shows as verified, masked after its first character.
        prefs().edit().putString("realname", "王小明").apply();
        click(main, R.id.fragment_my_smrz);
        SmActivity sm = next(main, SmActivity.class);
        assertEquals("已实名认证", text(sm, R.id.txt_state));
        assertEquals("王**", text(sm, R.id.txt_name));

        click(main, R.id.fragment_my_myqy);
        MyqyActivity myqy = next(main, MyqyActivity.class);
        ListView orgs = loadedList(myqy.getWindow().getDecorView(), R.id.lv);
        assertEquals(1, orgs.getAdapter().getCount());
        // A null view still fires the item listener for row 0.
        orgs.performItemClick(null, 0, 0);
        MyqyXxActivity org = next(myqy, MyqyXxActivity.class);
        assertEquals("聚塔音乐学校", text(org, R.id.txt1));
        assertEquals("聚塔音乐学校", text(org, R.id.name));
        click(org, R.id.linear_callphone);
        Intent call = shadowOf(org).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01065880001", call.getDataString());

        click(main, R.id.fragment_my_tjyj);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), share.getComponent().getClassName());
        // Fetches the share page from the URL in the Intent and checks that the referral code is
        // the user's mobile number.
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(share.getStringExtra("address")).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("邀请码：13800000001"));
        }

        click(main, R.id.fragment_my_changepw);
        ChangepwActivity pw = next(main, ChangepwActivity.class);
        assertEquals("13800000001", text(pw, R.id.edit_forgetpass_phonenum));
        click(pw, R.id.forgetpass_txt);
        waitForToast("发送成功!");
        // Types the SMS code that the server stored for this mobile number.
        type(pw, R.id.edit_forgetpass_verificationcode, server.store().find("smscodes", "mobile", "13800000001").get("code").getAsString());
        type(pw, R.id.edit_forgetpass_newpass, "888888");
        click(pw, R.id.but_confim);
        waitForToast("修改成功!");
        // A fresh login with the new password reaches MainActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_phone, "13800000001");
        type(login, R.id.edit_pwd, "888888");
        click(login, R.id.but_login);
        next(login, MainActivity.class);
    }

    @Test
    public void networkAndDeviceTestsRunTheirSteps() {
        MainActivity main = me("1001", "13800000001").get();
        click(main, R.id.fragment_my_net);
        Dialog net = ShadowDialog.getLatestDialog();
        Button start = net.findViewById(R.id.but);
        start.performClick();
        // With a network available, the first click reports the result and relabels the button;
        // the second click closes the dialog.
        assertEquals("您当前的网络状况 [优秀]", ((TextView) net.findViewById(R.id.txt_ts)).getText().toString());
        assertEquals("完成测试", start.getText().toString());
        start.performClick();
        assertFalse(net.isShowing());

        click(main, R.id.fragment_my_device);
        Dialog device = ShadowDialog.getLatestDialog();
        TextView title = device.findViewById(R.id.txt_title);
        Button step = device.findViewById(R.id.but);
        step.performClick();
        assertEquals("麦克风检测", title.getText().toString());
        step.performClick();
        assertEquals("录音中", title.getText().toString());
        // The recording goes to test.pcm in the app's music folder. Waiting for bytes ensures that
        // recording has begun before the next step.
        java.io.File pcm = new java.io.File(main.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "test.pcm");
        waitFor(() -> pcm.length() > 0);
        step.performClick();
        assertEquals("扬声器检测", title.getText().toString());
        step.performClick();
        assertEquals("网络检测成功", title.getText().toString());
        assertEquals("您当前的网络状况 [优秀]", ((TextView) device.findViewById(R.id.txt_ts)).getText().toString());
        step.performClick();
        assertEquals("完成检测", title.getText().toString());
        assertEquals(View.VISIBLE, device.findViewById(R.id.linear_step5).getVisibility());
        device.findViewById(R.id.but_finish).performClick();
        assertFalse(device.isShowing());
    }

    /** Opens the device check and starts its recording. */
    private static Dialog recording(MainActivity main) {
        click(main, R.id.fragment_my_device);
        Dialog device = ShadowDialog.getLatestDialog();
        device.findViewById(R.id.but).performClick();
        device.findViewById(R.id.but).performClick();
        return device;
    }

    @Test
    public void theDeviceCheckStopsTheMicrophoneAndSpeakerWhenClosed() {
        AtomicReference<AudioRecord> mic = new AtomicReference<>();
        AtomicReference<AudioTrack> speaker = new AtomicReference<>();
        // Captures the AudioRecord the check creates and feeds it an empty source. The listener
        // captures the AudioTrack once audio is written to it.
        ShadowAudioRecord.setSourceProvider(r -> {
            mic.set(r);
            return new ShadowAudioRecord.AudioRecordSource() { };
        });
        ShadowAudioTrack.OnAudioDataWrittenListener played = (track, data, format) -> speaker.set(track);
        ShadowAudioTrack.addAudioDataListener(played);
        // finally clears both hooks, which are static and would otherwise carry into later tests.
        try {
            MainActivity main = me("1001", "13800000001").get();
            java.io.File pcm = new java.io.File(main.getExternalFilesDir(android.os.Environment.DIRECTORY_MUSIC), "test.pcm");
            Dialog device = recording(main);
            waitFor(() -> pcm.length() > 0);
            // Pressing back while recording must release the recorder. Idling runs the dismiss
            // work before the state check.
            device.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(AudioRecord.STATE_UNINITIALIZED, mic.get().getState());

            device = recording(main);
            waitFor(() -> pcm.length() > 0);
            // The next step plays the recording back, and pressing back then releases the track.
            device.findViewById(R.id.but).performClick();
            waitFor(() -> speaker.get() != null);
            device.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(AudioTrack.STATE_UNINITIALIZED, speaker.get().getState());
        } finally {
            ShadowAudioRecord.clearSource();
            ShadowAudioTrack.removeAudioDataListener(played);
        }
    }

    @Test
    public void withoutNetworkTheTestSaysPoorAndOffersTheSettings() {
        MainActivity main = me("1001", "13800000001").get();
        // With no active network, the check reports poor and opens an alert that offers the
        // settings.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(main, R.id.fragment_my_net);
        Dialog net = ShadowDialog.getLatestDialog();
        net.findViewById(R.id.but).performClick();
        assertEquals("您当前的网络状况 [差]", ((TextView) net.findViewById(R.id.txt_ts)).getText().toString());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("当前网络不可用，是否打开网络设置?", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void deniedPermissionsAreToldByTheFragment() {
        MainActivity main = me("1001", "13800000001").get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Answers the last permission request with both permissions denied; the toast names the
        // second one.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitForToast(request.requestedPermissions[1] + " 权限被用户禁止！");
    }

    @Test
    public void anExpiredSessionOnMeLogsOut() {
        ActivityController<MainActivity> controller = me("1001", "13800000001");
        // the home and lessons pages are detached now: only the me page reloads on resume
        prefs().edit().putString("user_token", "stale").apply();
        // The stale token is sent on resume, so the reply leads to login and sets isLogin to 2.
        controller.pause().resume();
        next(controller.get(), LoginActivity.class);
        assertEquals("2", prefs().getString("isLogin", null));
    }

    @Test
    public void aNewUserSeesEmptyListsAndMustAnswerEveryQuestion() {
        // User 1003 has no messages and no saved answers.
        MainActivity main = me("1003", "13800000003").get();
        click(main, R.id.fragment_my_news);
        NewsActivity news = next(main, NewsActivity.class);
        waitFor(() -> news.findViewById(R.id.txt_xx).getVisibility() == View.VISIBLE);
        click(main, R.id.fragment_my_ph);
        YjfkActivity2 ph = next(main, YjfkActivity2.class);
        // Waits for the last grid to load, so the toast reports unanswered questions rather than
        // unfinished loading.
        loadedGrid(ph, R.id.gv4);
        click(ph, R.id.but);
        waitForToast("请选择教学方法!");
    }
}
