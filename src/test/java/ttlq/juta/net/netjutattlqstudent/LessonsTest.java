/*
 * Robolectric tests of the lessons tab of MainActivity and the lesson screens opened from it. The
 * tab's LqFragment holds a pager with a timetable page and a my-teacher page, and some tests use
 * the lesson adapters directly. lessonsTab opens user 1001 on that tab and waits until both
 * timetable loads and the teacher profile are in. view finds a view by page through the child
 * fragment manager, and row builds a row view straight from an adapter, so recycled rows and rows
 * off screen can be checked. Each test clicks, then waits for a toast, a started screen or a
 * change in the test server's store.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ttlq.juta.net.netjutattlqstudent.bean.KclbBean;
import ttlq.juta.net.netjutattlqstudent.model.LqAdapter1;
import ttlq.juta.net.netjutattlqstudent.model.LqAdapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LessonsTest extends AppTest {
    /**
     * Kept so that tests can later pause, stop, restart and resume the same activity.
     */
    private ActivityController<MainActivity> controller;

    /**
     * The main screen of user 1001 on the lessons tab, both pages loaded (today's lessons, the teacher). The
     * timetable loads today twice (onCreateView, setUserVisibleHint), each time with a new adapter: the server
     * holds its answers while the screen starts, then the replies are taken one task at a time until both are in.
     */
    private MainActivity lessonsTab() {
        loggedIn("1001", "13800000001", "123456");
        // Locking the store while open runs keeps the server from answering early, so no reply
        // lands before the polling below begins.
        synchronized (server.store()) {
            controller = open(MainActivity.class, null);
        }
        MainActivity main = controller.get();
        ListView lv2 = main.findViewById(R.id.lv2);
        // A set of adapters, because each load sets a new one: two distinct adapters mean both
        // loads finished. Checking after every task catches the first adapter before the second
        // replaces it.
        Set<Adapter> loads = new HashSet<>();
        waitForEachTask(() -> {
            if (lv2.getAdapter() != null) {
                loads.add(lv2.getAdapter());
            }
            return loads.size() == 2;
        });
        // The second load shows today's two lessons.
        assertEquals(2, lv2.getAdapter().getCount());
        click(main, R.id.tab_lq);
        // Waiting for the teacher's name on page 1 confirms that the teacher reply arrived as
        // well.
        waitFor(() -> "陈静".equals(((TextView) view(main, 1, R.id.txt_name2)).getText().toString()));
        return main;
    }

    private static LqFragment lq(MainActivity main) {
        // Searches the activity's fragments and throws if the lessons tab was never created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LqFragment) {
                return (LqFragment) f;
            }
        }
        throw new AssertionError("no LqFragment");
    }

    /** A view of the timetable page (0) or the teacher page (1). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(MainActivity main, int page, int id) {
        for (Fragment f : lq(main).getChildFragmentManager().getFragments()) {
            // Both pages can be attached at once. Page 1 is the Fragment3_businessmanagement
            // child, and page 0 is any other child with a view. Children without a view are
            // skipped.
            if (f.getView() != null && (page == 1) == (f instanceof Fragment3_businessmanagement)) {
                return (T) f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static void rows(ListView lv, int count) {
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
    }

    /** The row's view as the list would show it. */
    private static View row(ListView lv, int position) {
        // getView with no convert view inflates a fresh row on each call, so the result is not the
        // on-screen row. Its click listeners still run the adapter's code.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The teacher's slots two days on: 09:00 booked (by another student), 10:00 and 15:00 free. */
    private static ListView slotsInTwoDays(MainActivity main) {
        view(main, 1, R.id.txt2).performClick();
        ListView lv = view(main, 1, R.id.lv);
        // Also checks the 15:00 row, so that three rows left over from another day cannot satisfy
        // the wait.
        waitFor(() -> lv.getAdapter().getCount() == 3 && text(row(lv, 2), R.id.txt1).equals("15:00-15:25"));
        return lv;
    }

    /** Rows of the teacher-side lesson adapters, which no reply fills. */
    private static List<KclbBean.DataBean> teacherRows(String json) {
        // Gson's string parsing is lenient, so the single-quoted JSON below parses. The anonymous
        // TypeToken keeps the list's element type at runtime.
        return new Gson().fromJson(json, new TypeToken<List<KclbBean.DataBean>>() { }.getType());
    }

    private static ImageView image(View row, int id) {
        return row.findViewById(id);
    }

    private static String day(int offset) {
        // ISO yyyy-MM-dd, the form that the timetable rows start with.
        return LocalDate.now().plusDays(offset).toString();
    }

    /**
     * Searches the view tree depth first and clicks the first TextView whose text matches. It
     * returns performClick's result, or false when nothing matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the dialog's time picker and confirms with txt_enter; setHour and setMinute need API 23
     * or later.
     */
    private static void setTime(Dialog dialog, int hour, int minute) {
        TimePicker picker = dialog.findViewById(R.id.timepicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.findViewById(R.id.txt_enter).performClick();
    }

    // job 1
    @Test
    public void theTimetableListsTheChosenDaysLessons() {
        MainActivity main = lessonsTab();
        ListView lv2 = view(main, 0, R.id.lv2);
        // Row 0 is the 08:00 lesson and row 1 the 19:00 one, both today.
        assertEquals(day(0) + " 08:00-08:25", text(row(lv2, 0), R.id.txt1));
        assertEquals(day(0) + " 19:00-19:50", text(row(lv2, 1), R.id.txt1));

        // txt1 picks the next day. txt3 picks day three, which has no lessons, so the list hides
        // and txt_kc shows.
        view(main, 0, R.id.txt1).performClick();
        rows(lv2, 1);
        assertEquals(day(1) + " 18:00-18:25", text(row(lv2, 0), R.id.txt1));

        view(main, 0, R.id.txt3).performClick();
        waitFor(() -> view(main, 0, R.id.txt_kc).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lv2.getVisibility());
    }

    // job 2
    @Test
    public void aLessonOpensItsSheetMusicWherePicturesAreRemoved() {
        MainActivity main = lessonsTab();
        ListView lv2 = view(main, 0, R.id.lv2);
        // Row 1 is the evening lesson, and its button opens the sheet music screen.
        row(lv2, 1).findViewById(R.id.but).performClick();
        SkypActivity skyp = next(main, SkypActivity.class);
        assertEquals("delete", skyp.getIntent().getStringExtra("type"));
        assertEquals("陈静", skyp.getIntent().getStringExtra("name"));
        ListView lv = skyp.findViewById(R.id.lv);
        rows(lv, 2);
        // Deleting one of the two sheets leaves one, both in the list and in the store for order
        // O1.
        row(lv, 0).findViewById(R.id.txt_delete).performClick();
        waitForToast("删除成功");
        rows(lv, 1);
        assertEquals(1, server.store().listBy("sheetmusic", "orderid", "O1").size());
    }

    // job 3
    @Test
    public void plusAddsALessonAndTheTimetableReloads() {
        MainActivity main = lessonsTab();
        ListView lv2 = view(main, 0, R.id.lv2);
        // Day three is empty, so the new lesson fits there.
        view(main, 0, R.id.txt3).performClick();
        waitFor(() -> view(main, 0, R.id.txt_kc).getVisibility() == View.VISIBLE);
        click(main, R.id.img_add);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView options = dialog.findViewById(R.id.lv);
        assertEquals(2, options.getAdapter().getCount());
        // Option 1 is the 50-minute length, so 20:05 plus 50 minutes shows 20:05-20:55, and the
        // dialog closes after the save.
        assertEquals("50分钟    ¥180", text(row(options, 1), R.id.txt));
        row(options, 1).performClick();
        setTime(dialog, 20, 5);
        rows(lv2, 1);
        assertEquals(day(3) + " 20:05-20:55", text(row(lv2, 0), R.id.txt1));
        assertFalse(dialog.isShowing());
    }

    // job 4
    @Test
    public void myTeacherShowsTheProfileAndAFreeSlotIsBookedOnce() {
        MainActivity main = lessonsTab();
        assertEquals("聚塔琴行", ((TextView) view(main, 1, R.id.txt_jg)).getText().toString());
        assertEquals("女", ((TextView) view(main, 1, R.id.txt_sex)).getText().toString());

        view(main, 1, R.id.txt2).performClick();
        TabLayout tabs = lq(main).getView().findViewById(R.id.tabLayout_businessmanagement);
        // Selecting tab 1 turns the pager to the teacher page, whose slot list then reloads.
        tabs.getTabAt(1).select();
        ListView lv = view(main, 1, R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() == 3 && text(row(lv, 0), R.id.txt1).equals("09:00-09:25"));
        assertEquals("已预约", text(row(lv, 0), R.id.txt2));
        // performClick returns false when no listener is set, and a booked slot's image has none.
        assertFalse(row(lv, 0).findViewById(R.id.img1).performClick());
        row(lv, 1).findViewById(R.id.img1).performClick();
        waitForToast("预约成功!");
        waitFor(() -> "已预约".equals(text(row(lv, 1), R.id.txt2)));
        assertFalse(row(lv, 1).findViewById(R.id.img1).performClick());

        // Back on the timetable, the same day now lists the booked lesson, ending 50 minutes after
        // 10:00.
        view(main, 0, R.id.txt2).performClick();
        tabs.getTabAt(0).select();
        ListView lv2 = view(main, 0, R.id.lv2);
        waitFor(() -> lv2.getAdapter().getCount() == 1 && text(row(lv2, 0), R.id.txt1).endsWith("10:00-10:50"));
    }

    // job 5
    @Test
    public void theTeacherIsAskedToScheduleALessonOnceDateAndTimeAreChosen() {
        MainActivity main = lessonsTab();
        view(main, 1, R.id.txt_name8).performClick();
        QtpkActivity qtpk = next(main, QtpkActivity.class);
        click(qtpk, R.id.but);
        waitForToast("请选择日期!");
        click(qtpk, R.id.rela_xzrq);
        // The date dialog's confirm button is found by its text. Confirming without changing
        // anything keeps today, shown as yyyy/MM/dd.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        assertEquals(today, ((TextView) qtpk.findViewById(R.id.txt_rq)).getText().toString());
        click(qtpk, R.id.but);
        waitForToast("请选择时间!");
        click(qtpk, R.id.rela_xzsj);
        setTime(ShadowDialog.getLatestDialog(), 18, 30);
        click(qtpk, R.id.but);
        waitForToast("通知教师排课成功,请等待教师安排课程!");
        assertTrue(qtpk.isFinishing());
        // The request stored for teacher 2001 keeps the chosen date and time in remark.
        assertEquals(today + " 18:30", server.store().find("kcrequests", "tid", "2001").get("remark").getAsString());
    }

    // job 6
    @Test
    public void theMessageHandedBackSwitchesToMyTeacher() {
        MainActivity main = lessonsTab();
        view(main, 0, R.id.linear_msg).performClick();
        // The message screen is started for a result. The result is delivered while the activity
        // is stopped, and after resume the pager sits on the teacher page.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MsgListActivity.class.getName(), started.getComponent().getClassName());
        controller.pause().stop();
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("sid", "2001").putExtra("msgid", "5"));
        controller.restart().resume();
        ViewPager pager = lq(main).getView().findViewById(R.id.viewPager_businessmanagement);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void anEndedLessonHasNoSheetMusicALaterOneCannotBeEnteredYetAndAnExpiredSessionLogsOut() {
        MainActivity main = lessonsTab();
        ListView lv2 = view(main, 0, R.id.lv2);
        // Row 0 has already ended, and tomorrow's lesson is too far off to enter.
        row(lv2, 0).findViewById(R.id.but).performClick();
        waitForToast("课程已结束!");
        view(main, 0, R.id.txt1).performClick();
        rows(lv2, 1);
        row(lv2, 0).findViewById(R.id.but2).performClick();
        waitForToast("上课前10分钟才能进入教室");

        // A new server token makes the app's stored token stale, so the next day load sends the
        // user to login and sets isLogin to 2.
        server.newToken("1001");
        view(main, 0, R.id.txt2).performClick();
        next(main, LoginActivity.class);
        assertEquals("2", prefs().getString("isLogin", null));
    }

    @Test
    public void addingALessonNeedsALengthAndAFreeTime() {
        MainActivity main = lessonsTab();
        click(main, R.id.img_add);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming a time before choosing a length only shows a toast. 19:30 today then clashes
        // with the 19:00-19:50 lesson, so the dialog stays open.
        setTime(dialog, 19, 30);
        waitForToast("请选择时长!");
        row(dialog.findViewById(R.id.lv), 0).performClick();
        setTime(dialog, 19, 30);
        waitForToast("该时间段已有课程");
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aSlotTakenMeanwhileIsRefused() {
        ListView lv = slotsInTwoDays(lessonsTab());
        // Course 6 is given to student 1002 after the list has loaded, so booking row 2 is
        // refused.
        server.store().find("courses", "id", "6").addProperty("sid", "1002");
        row(lv, 2).findViewById(R.id.txt2).performClick();
        waitForToast("该课程已被预约");
    }

    @Test
    public void aRecycledBookedSlotBooksNothingAndABookingAnsweredWithAnHttpErrorSaysItFailed() {
        ListView lv = slotsInTwoDays(lessonsTab());
        // Row 1's view, a free slot, is reused for row 0, which is booked. Both clicks return
        // false, so the booked binding drops the free row's listeners.
        View recycled = row(lv, 1);
        lv.getAdapter().getView(0, recycled, lv);
        assertFalse(recycled.findViewById(R.id.img1).performClick());
        assertFalse(recycled.findViewById(R.id.txt2).performClick());

        // With HTTP 500, both the image and the text of a free slot show the failure toast; the
        // reset lets the second wait see a new toast.
        server.fail("stuYyTeachKc", 500);
        row(lv, 1).findViewById(R.id.img1).performClick();
        waitForToast("预约失败!");
        ShadowToast.reset();
        row(lv, 1).findViewById(R.id.txt2).performClick();
        waitForToast("预约失败!");
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnLessonAndEnteringAClassAnsweredWithAnHttpErrorSaysItFailed() {
        MainActivity main = lessonsTab();
        server.fail("isEnterClass", 500);
        row(view(main, 0, R.id.lv2), 1).findViewById(R.id.but2).performClick();
        waitForToast("失败");
        ShadowToast.reset();

        // Two teacher-side rows: the first has a student name and picture, the second has neither,
        // so stale data in a recycled row would show.
        List<KclbBean.DataBean> rows = teacherRows("[{id:'4', orderflag:'0', studentname:'李明', stupic:'http://127.0.0.1:"
                + server.port() + "/files/s.png'}, {id:'1', orderflag:'1'}]");
        LqAdapter2 students = new LqAdapter2(rows, main);
        View recycled = students.getView(0, null, null);
        assertNotNull(image(recycled, R.id.girdviewpickupmachine_img).getTag());
        // Rebinding row 0's view to row 1 must clear the name.
        students.getView(1, recycled, null);
        assertEquals("", text(recycled, R.id.txt_name));
        // Glide keeps its request in the view's tag: the first row's picture is no longer on its way
        assertNull(image(recycled, R.id.girdviewpickupmachine_img).getTag());
        // Row 1's button hits the failing isEnterClass and shows the failure toast.
        recycled.findViewById(R.id.but2).performClick();
        waitForToast("失败");

        // For LqAdapter1, rebinding to row 1 leaves img2 and txt3 without listeners. Going back to
        // row 0 leaves txt2 empty and img1 without a drawable.
        LqAdapter1 slots = new LqAdapter1(rows, main);
        recycled = slots.getView(0, null, null);
        slots.getView(1, recycled, null);
        assertFalse(recycled.findViewById(R.id.img2).performClick());
        assertFalse(recycled.findViewById(R.id.txt3).performClick());
        slots.getView(0, recycled, null);
        assertEquals("", text(recycled, R.id.txt2));
        assertNull(image(recycled, R.id.img1).getDrawable());
    }

    @Test
    public void aChosenLessonStaysOnItsOwnRowWhenTheRowIsRecycled() {
        loggedIn("1001", "13800000001", "123456");
        PpkcActivity ppkc = open(PpkcActivity.class, null).get();
        ListView lv = ppkc.findViewById(R.id.lv);
        rows(lv, 2);
        View recycled = row(lv, 0);
        recycled.findViewById(R.id.img).performClick();
        // Selecting row 0 shows dian_s. The same view rebound to row 1 must show dian_n, so the
        // selection belongs to the row, not the view.
        assertEquals(R.drawable.dian_s, shadowOf(image(recycled, R.id.img).getDrawable()).getCreatedFromResId());
        lv.getAdapter().getView(1, recycled, lv);
        assertEquals(R.drawable.dian_n, shadowOf(image(recycled, R.id.img).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void askingForALessonWhileTheServerIsDownSaysItFailed() {
        loggedIn("1001", "13800000001", "123456");
        // Built with teacId in the Intent so that it skips the teacher page; the date and time are
        // typed straight into their fields.
        QtpkActivity qtpk = open(QtpkActivity.class, new Intent(RuntimeEnvironment.getApplication(), QtpkActivity.class).putExtra("teacId", "2001")).get();
        type(qtpk, R.id.txt_rq, "2026/12/20");
        type(qtpk, R.id.txt_sj, "18:30");
        // Stopping the server makes the request fail. The screen shows a toast and stays open.
        server.stop();
        click(qtpk, R.id.but);
        waitForToast("失败");
        assertFalse(qtpk.isFinishing());
    }
}
