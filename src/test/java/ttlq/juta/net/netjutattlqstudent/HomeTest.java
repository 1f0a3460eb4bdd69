/*
 * Robolectric tests of the home page of MainActivity and the screens reached from it, run against
 * the test server, whose store several tests edit before opening a screen. The helpers log user
 * 1001 in, build the activity and wait until the home fragment's views exist. lessonIn rewrites
 * the store so that the next lesson sits at a chosen offset from now, and that offset drives the
 * countdown text. After each click a test reads one of three things: the next started Intent or
 * activity, the URL a WebViewActivity loaded, or a list adapter once it reaches an expected count.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import q.rorbin.badgeview.QBadgeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Logs in before building the activity so that it starts with a session. setup() runs create,
     * start and resume. txt1 can only be found once the home fragment's layout is attached, so
     * callers can look up its views straight away.
     */
    private MainActivity home() {
        loggedIn("1001", "13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.txt1) != null);
        return main;
    }

    /**
     * Casts without checking, so the id must name a TextView or the call throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Leaves user 1001 one lesson (course 1), starting this many minutes from now (not before today 00:00) and ending 45 minutes later, the same day. */
    private void lessonIn(long minutes) {
        // Removes every other course of user 1001, so course 1 is the only lesson of that user
        // that the home card can show.
        for (JsonElement other : server.store().listBy("courses", "sid", "1001")) {
            if (!other.getAsJsonObject().get("id").getAsString().equals("1")) {
                server.store().remove("courses", other.getAsJsonObject());
            }
        }
        JsonObject lesson = server.store().find("courses", "id", "1");
        // The start is now plus the offset, clamped to today's midnight so that a negative offset
        // never moves the lesson to yesterday. For example, lessonIn(-5) at 10:00 gives 09:55, but
        // at 00:02 it gives 00:00.
        Date start = new Date(Math.max(System.currentTimeMillis() + minutes * 60000,
                LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
        // The end is formatted on its own so that the comparison below can spot a lesson that
        // would cross midnight.
        String end = new SimpleDateFormat("HH:mm").format(new Date(start.getTime() + 45 * 60000));
        lesson.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(start));
        lesson.addProperty("starttime", new SimpleDateFormat("HH:mm").format(start));
        // HH:mm strings compare in time order, so an end that is not after the start means the 45
        // minutes ran past midnight, and the end is then capped at 23:59 to keep the lesson on one
        // day. For example, a start of 23:40 gives an end of 00:25, which compares lower, so 23:59
        // is stored.
        lesson.addProperty("endtime", end.compareTo(lesson.get("starttime").getAsString()) > 0 ? end : "23:59");
    }

    /** The URL at which the stand-in server serves one of its files. */
    private String file(String name) {
        return "http://127.0.0.1:" + server.port() + "/files/" + name;
    }

    /** The next Intent the activity starts (the screen itself is not started). */
    private static Intent started(Activity from) {
        // A one-element array, because the lambda can only write through an effectively final
        // holder. Each poll takes one Intent off the started queue, so the first non-null one is
        // returned and any later ones stay queued.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The page of the WebViewActivity the activity opens. */
    private static String page(Activity from) {
        WebViewActivity web = next(from, WebViewActivity.class);
        // Reads the URL from the shadow of the opened screen's webview rather than from the
        // Intent, so the assertion covers what was loaded.
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static ListView rows(Activity activity, int id, int count) {
        ListView list = activity.findViewById(id);
        // Waits for an exact row count, not just for an adapter, so the check only passes once the
        // reply with the expected rows has been shown.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void homeShowsClassesTheNextLessonWithItsCountdownAndTheGrid() {
        // Five minutes ahead makes the countdown read minutes and seconds with a single minute
        // digit, which the pattern below depends on.
        lessonIn(5);
        MainActivity main = home();
        waitFor(() -> text(main, R.id.txt1).equals("钢琴入门：认识五线谱"));
        assertEquals("古筝名曲《渔舟唱晚》", text(main, R.id.txt4));
        assertEquals(View.VISIBLE, main.findViewById(R.id.line4).getVisibility());
        waitFor(() -> text(main, R.id.kc_txt_sysj).matches("\\d分\\d+秒后进入"));
        assertEquals("老师：陈静", text(main, R.id.kc_txt_name));
        // The grid under the lesson card holds six entries.
        assertEquals(6, ((GridView) main.findViewById(R.id.gridview_mainpager)).getCount());
    }

    @Test
    public void fiveHomeClassesFillAllFourSlots() {
        // Marks class 105 as a home class too, giving five home classes; all four slot lines must
        // then be visible.
        server.store().find("pubclasses", "id", "105").addProperty("home", "1");
        MainActivity main = home();
        waitFor(() -> text(main, R.id.txt4).equals("古筝名曲《渔舟唱晚》"));
        for (int line : new int[] {R.id.line1, R.id.line2, R.id.line3, R.id.line4}) {
            assertEquals(View.VISIBLE, main.findViewById(line).getVisibility());
        }
    }

    @Test
    public void bannersOrganisationsAndProductOpenTheirPages() {
        MainActivity main = home();
        ViewGroup banner = main.findViewById(R.id.rv_banner_1);
        // Waits for the home reply before clicking, so the banner already holds its entries.
        waitFor(() -> text(main, R.id.txt1).length() > 0);
        banner.getChildAt(0).performClick();
        assertEquals(file("newyear.html"), page(main));
        // After three seconds of main-looper time, child 0 shows a different banner entry. The
        // same click then gets the no-link toast instead of opening a page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        banner.getChildAt(0).performClick();
        waitForToast("暂无链接! ");

        click(main, R.id.img22);
        // img22 opens organisation 2, passed as the orgid query parameter.
        assertEquals(file("org.html") + "?orgid=2", page(main));
        click(main, R.id.img_cpjs);
        assertEquals(file("product.html"), page(main));
        click(main, R.id.linear_more_jg);
        JgListActivity orgs = next(main, JgListActivity.class);
        // The full organisation list has three rows, and row index 2 opens orgid 3.
        shadowOf(rows(orgs, R.id.lv, 3)).performItemClick(2);
        assertEquals(file("org.html") + "?orgid=3", page(orgs));
    }

    @Test
    public void gridSwitchesToLessonsOrOpensItsScreens() {
        // A lesson a day ahead keeps course 1 upcoming; its order O1 is what the lessons screen
        // opens below.
        lessonIn(24 * 60);
        MainActivity main = home();
        GridView grid = main.findViewById(R.id.gridview_mainpager);
        grid.getChildAt(0).performClick();
        // Grid entry 0 starts no screen; it turns the main pager to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());

        grid.getChildAt(1).performClick();
        KcListActivity lessons = next(main, KcListActivity.class);
        ListView list = lessons.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        shadowOf(list).performItemClick(0);
        Intent sheets = started(lessons);
        // The lesson row opens SkypActivity for order O1 in delete mode.
        assertEquals(SkypActivity.class.getName(), sheets.getComponent().getClassName());
        assertEquals("O1", sheets.getStringExtra("id"));
        assertEquals("delete", sheets.getStringExtra("type"));

        grid.getChildAt(4).performClick();
        MusicLibraryActivity library = next(main, MusicLibraryActivity.class);
        shadowOf(rows(library, R.id.lv, 3)).performItemClick(1);
        // The second library row shows score2.png in a web page.
        assertEquals(file("score2.png"), page(library));

        // Covers entries 2 to 5 in order. Entry 4 is null because the music library was checked
        // above, so the loop skips its click.
        Class<?>[] screens = {CompanionListActivity.class, PublicClassActivity.class, null, XxkcjlActivity.class};
        for (int i = 2; i <= 5; i++) {
            if (screens[i - 2] != null) {
                grid.getChildAt(i).performClick();
                assertEquals(screens[i - 2].getName(), started(main).getComponent().getClassName());
            }
        }
    }

    @Test
    public void publicClassesByCategoryPlayTheFreeOneAndOrderThePaidOne() {
        MainActivity main = home();
        click(main, R.id.linear_more_gkk);
        PublicClassActivity classes = next(main, PublicClassActivity.class);
        TabLayout tabs = classes.findViewById(R.id.tabLayout_group);
        // Four category tabs must load before the class list, which then holds three classes.
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("小提琴", tabs.getTabAt(1).getText());
        ListView list = rows(classes, R.id.fragmentordercenter_listview, 3);

        // Row 0 is the free class and plays pc101.mp4 straight in the video view. Row 1 is paid,
        // so it shows a price and a buy button that leads to the order screen.
        list.getChildAt(0).performClick();
        PublicClassActivity2 free = next(classes, PublicClassActivity2.class);
        assertEquals(file("pc101.mp4"), shadowOf((VideoView) free.findViewById(R.id.video)).getVideoURIString());

        list.getChildAt(1).performClick();
        PublicClassActivity2 paid = next(classes, PublicClassActivity2.class);
        waitFor(() -> text(paid, R.id.txt_price).equals("￥29.90"));
        click(paid, R.id.but_buy);
        QrddGkkActivity order = next(paid, QrddGkkActivity.class);
        assertEquals("102", order.getIntent().getStringExtra("kjid"));
        assertEquals("哈农指法精讲", text(order, R.id.txt_name));
        assertEquals("29.90", text(order, R.id.txt_total));
    }

    @Test
    public void aClassIsPublishedIntoItsCategory() {
        loggedIn("1001", "13800000001", "123456");
        // Built directly rather than through the home page, so only this screen's requests run.
        PublicClassActivity classes = Robolectric.buildActivity(PublicClassActivity.class).setup().get();
        click(classes, R.id.linear_fb);
        FbkcActivity publish = next(classes, FbkcActivity.class);
        // The first submit, with no title, is refused by toast before any request is sent. The
        // spinner wait then makes sure the four categories have loaded before the second submit.
        click(publish, R.id.but);
        waitForToast("请输入课程名称");
        waitFor(() -> ((AdapterView<?>) publish.findViewById(R.id.spinner_type)).getCount() == 4);
        type(publish, R.id.edit_title, "练习曲讲解");
        type(publish, R.id.edit_link, "http://example.com/new.mp4");
        click(publish, R.id.but);
        waitForToast("发布成功!");
        // The new class is stored with type 1.
        assertEquals("1", server.store().find("pubclasses", "title", "练习曲讲解").get("type").getAsString());
    }

    @Test
    public void companionAndOfflineRecordsListTheUsersRows() {
        loggedIn("1001", "13800000001", "123456");
        CompanionListActivity companions = Robolectric.buildActivity(CompanionListActivity.class).setup().get();
        // User 1001 has two companion rows, so the empty placeholder 'linear' stays gone.
        rows(companions, R.id.lv, 2);
        assertEquals(View.GONE, companions.findViewById(R.id.linear).getVisibility());

        XxkcjlActivity offline = Robolectric.buildActivity(XxkcjlActivity.class).setup().get();
        ListView list = rows(offline, R.id.lv, 1);
        // It is the row's button, not the row, that opens the record page for course 1.
        list.getChildAt(0).findViewById(R.id.but).performClick();
        assertEquals(file("record.html") + "?courseid=1", page(offline));
    }

    @Test
    public void serverErrorsOnTheListsShowThePlaceholderOrSayFailed() {
        loggedIn("1001", "13800000001", "123456");
        // Both list endpoints answer HTTP 500. The companion list then shows its placeholder, and
        // the public class screen shows a failure toast.
        server.fail("getAllCompanionList", 500);
        server.fail("getPubclassByType", 500);
        CompanionListActivity companions = open(CompanionListActivity.class, null).get();
        waitFor(() -> companions.findViewById(R.id.linear).getVisibility() == View.VISIBLE);
        open(PublicClassActivity.class, null);
        waitForToast("失败");
    }

    @Test
    public void theMessageIconShowsTheCountAndOpensTheMessages() {
        MainActivity main = home();
        View icon = main.findViewById(R.id.img_xiaoxi);
        // The badge view is added as a second child of the icon's parent once the message count
        // arrives, and its text is that count.
        waitFor(() -> ((ViewGroup) icon.getParent()).getChildCount() == 2);
        assertEquals("2", ((QBadgeView) ((ViewGroup) icon.getParent()).getChildAt(1)).getText().toString());
        icon.performClick();
        MsgListActivity messages = next(main, MsgListActivity.class);
        // Tapping message row 1 hands sid 2001 and message id 2 back as the screen's result
        // instead of starting a screen.
        shadowOf(rows(messages, R.id.lv, 2)).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(messages).getResultCode());
        assertEquals("2001", shadowOf(messages).getResultIntent().getStringExtra("sid"));
        assertEquals("2", shadowOf(messages).getResultIntent().getStringExtra("msgid"));
    }

    @Test
    public void theLessonCardEntersTheClassroomOnlyWhenTheServerAllows() {
        // At 20 h 30 min ahead the countdown uses the hours format, and the card refuses entry
        // because the start is more than ten minutes away.
        lessonIn(20 * 60 + 30);
        MainActivity main = home();
        waitFor(() -> text(main, R.id.kc_txt_sysj).matches("20小时\\d+分钟后进入"));
        click(main, R.id.kc_img);
        waitForToast("上课前10分钟才能进入教室");

        // Moves the lesson to five minutes ago, so it is in progress. The store change alone does
        // not reach the screen, so the home fragment is made visible again to reload it.
        lessonIn(-5);
        for (android.support.v4.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomeFragment) {
                page.setUserVisibleHint(true);
            }
        }
        waitFor(() -> text(main, R.id.kc_txt_sysj).equals("正在上课中..."));
        click(main, R.id.kc_img);
        // Entering starts MgrActivity with the lesson, order, teacher and student ids; meetId
        // arrives empty.
        Intent room = started(main);
        assertEquals(MgrActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1", room.getStringExtra("id"));
        assertEquals("O1", room.getStringExtra("orderId"));
        assertEquals("", room.getStringExtra("meetId"));
        assertEquals("陈静", room.getStringExtra("name"));
        assertEquals("1001", room.getStringExtra("stuid"));
    }

    @Test
    public void theServicePhoneIsDialledAfterConfirming() {
        MainActivity main = home();
        waitFor(() -> text(main, R.id.txt1).length() > 0);
        click(main, R.id.img_person);
        // The confirm dialog is the latest AlertDialog, and its positive button places the call.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否拨打电话?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = started(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        // The service screen opened from the companion list dials the same number from its only
        // row.
        CompanionListActivity companions = Robolectric.buildActivity(CompanionListActivity.class).setup().get();
        click(companions, R.id.img_kefu);
        KfActivity service = next(companions, KfActivity.class);
        shadowOf(rows(service, R.id.lv, 1)).performItemClick(0);
        assertEquals("tel:4008001234", started(service).getDataString());
    }

    @Test
    public void aStaleSessionLogsOut() {
        loggedIn("1001", "13800000001", "123456");
        // The controller is kept so the test can pause and resume the same activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> text(main, R.id.txt1).length() > 0);
        // only the home page asks the server on resume (for the messages)
        prefs().edit().putString("user_token", "stale").apply();
        // The resume request carries the stale token. Its reply sends the app to LoginActivity and
        // sets isLogin to 2.
        controller.pause().resume();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        assertEquals("2", prefs().getString("isLogin", null));
    }

    @Test
    public void emptyListsShowTheirPlaceholders() {
        // User 1003 has no lessons and no companions.
        loggedIn("1003", "13800000003", "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A click listener on the placeholder is the sign that the empty lesson reply was handled;
        // clicking it turns the pager to page 1.
        waitFor(() -> main.findViewById(R.id.linear) != null && main.findViewById(R.id.linear).hasOnClickListeners());
        assertEquals(View.VISIBLE, main.findViewById(R.id.kc_txt_nokc).getVisibility());
        click(main, R.id.linear);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());

        CompanionListActivity companions = Robolectric.buildActivity(CompanionListActivity.class).setup().get();
        waitFor(() -> companions.findViewById(R.id.linear).getVisibility() == View.VISIBLE);
        // With an empty reply, no adapter is set at all.
        assertNull(companions.<ListView>findViewById(R.id.lv).getAdapter());
    }

    @Test
    public void withOneOrganisationOnlyTheFirstPictureOpensAPage() {
        // Removes index 2 before index 1 so that the second removal still targets the intended
        // entry, which leaves one organisation.
        server.store().list("orgs").remove(2);
        server.store().list("orgs").remove(1);
        MainActivity main = home();
        waitFor(() -> text(main, R.id.txt1).length() > 0);
        // img22 now has no organisation behind it and opens nothing, so the page found next is the
        // one img11 opens.
        click(main, R.id.img22);
        click(main, R.id.img11);
        assertEquals(file("org.html") + "?orgid=1", page(main));
    }
}
