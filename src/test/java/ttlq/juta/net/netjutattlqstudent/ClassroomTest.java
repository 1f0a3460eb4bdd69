/*
 * Drives the student's lesson-room flow under Robolectric. Most tests log user 1001 in, reach the
 * gate (MgrActivity) from the home timetable and step into the room. There, the teacher's presence
 * and instant messages come from remoteEnter, remoteIMmsg and remoteLeave calls on the
 * CloudroomVideoMeeting object. State passes between screens through statics such as
 * MeetingActivity.mMeetID and MgrActivity.mgrActivity_instance, and through the server's store,
 * whose "courses" row for lesson 1 is edited before entering and read after actions. The helpers
 * depend on order: enter() comes before room(), and room() before teacherEnters, because the
 * teacher joins the meeting id the room has just set.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cloudroom.cloudroomvideosdk.CloudroomVideoMeeting;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ttlq.juta.net.netjutattlqstudent.utils.IMmsg;
import ttlq.juta.net.netjutattlqstudent.utils.MD5Util;
import ttlq.juta.net.netjutattlqstudent.utils.VideoSDKHelper;
import ttlq.juta.net.netjutattlqstudent.whiteboard.WhiteBoardUIView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lesson room: the gate (MgrActivity), the room (MeetingActivity) with the teacher acted through the video stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassroomTest extends AppTest {
    /**
     * Read as raw bytes wherever a page, sheet or photo is needed; the path is relative to the
     * working directory of the test run.
     */
    private static final String PICTURE = "src/main/res/drawable/stars.png";
    /**
     * Meeting id the teacher was put into, or 0 if the teacher never entered; teacherLeaves reads
     * it.
     */
    private int teacherIn;

    @After
    public void teacherLeaves() {
        if (teacherIn != 0) {
            // "2001" must match the id teacherEnters used, or the member would not be removed.
            meeting().remoteLeave(teacherIn, "2001");
        }
    }

    private static CloudroomVideoMeeting meeting() {
        return CloudroomVideoMeeting.getInstance();
    }

    private void teacherEnters(int meetId) {
        // Recorded before remoteEnter, so the teardown still runs even if entering throws partway.
        teacherIn = meetId;
        meeting().remoteEnter(meetId, "2001", "陈静");
    }

    /** The user's lesson 1 (order O1, teacher 2001) of the seed data. */
    private JsonObject lesson() {
        return server.store().find("courses", "id", "1");
    }

    /** The Intent with which the timetable row's "进入课堂" starts the gate (LqAdapter3, after isEnterClass) for lesson 1, moved to all of today. */
    private Intent enter() {
        loggedIn("1001", "13800000001", "123456");
        lesson().addProperty("starttime", "00:00");
        lesson().addProperty("endtime", "23:59");
        MainActivity main = open(MainActivity.class, null).get();
        ListView timetable = main.findViewById(R.id.lv2);
        // Two rows is the count of the user's lessons in the seed data; waiting for it ensures the
        // timetable reply has been handled before row 0 is built.
        waitFor(() -> timetable.getAdapter().getCount() == 2);
        // getView with a null convert view builds a fresh row bound to row 0's data, so its
        // button's listener runs without laying out the ListView.
        timetable.getAdapter().getView(0, null, timetable).findViewById(R.id.but2).performClick();
        Intent enter = nextIntent(main);
        assertEquals(MgrActivity.class.getName(), enter.getComponent().getClassName());
        return enter;
    }

    private MeetingActivity room(Intent enter) {
        // The gate starts the room by itself; next checks that the started screen is
        // MeetingActivity and opens it.
        MeetingActivity room = next(open(MgrActivity.class, enter).get(), MeetingActivity.class);
        // Membership of 1001 shows the room has finished joining the meeting, so mMeetID is set
        // from here on.
        waitFor(() -> meeting().getAllMembers().contains("1001"));
        return room;
    }

    private MeetingActivity roomWithTeacher(Intent enter) {
        MeetingActivity room = room(enter);
        teacherEnters(MeetingActivity.mMeetID);
        // img_nopep going GONE is the room's visible reaction to a member entering, so later steps
        // see a room that knows the teacher is present.
        waitFor(() -> room.findViewById(R.id.img_nopep).getVisibility() == View.GONE);
        return room;
    }

    private static void teacher(String text) {
        // Sent as user 2001 into the room's current meeting.
        meeting().remoteIMmsg(MeetingActivity.mMeetID, "2001", text);
        // Running the main looper to idle lets the room finish handling the message, so callers
        // can assert right after without waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void stroke(View board) {
        long t = SystemClock.uptimeMillis();
        // Events go straight to the board, so coordinates are board-local. The stroke runs
        // horizontally at y=100 from x=40 to x=200, and pixel checks at x=120 sample its middle.
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 100, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 100, 0));
    }

    /** A finger's tap on the middle of the view, given to the whole screen: the view drawn on top there gets it. */
    private static void tap(Activity a, int id) {
        // Runs tasks due within the next 100 ms of the looper clock, such as pending layout,
        // before the view's position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View view = a.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a view at (0, 300) that is 200 wide and 150 high gives
        // a tap at (100, 375).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Click handlers posted by the touch run here, so the layout change can be asserted
        // immediately.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int pixel(View view, int x, int y) {
        // Draws the view into a new ARGB_8888 bitmap of its own size. A result of 0 means fully
        // transparent, meaning nothing was drawn at that point.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private static int drawableId(Activity a, int id) {
        // Compares resource ids that Robolectric records for the drawable, not image contents.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aloneTheRoomSaysNobodyIsThereAndOnlyExitWorks() {
        MeetingActivity room = room(enter());
        assertEquals("陈静", text(MgrActivity.mgrActivity_instance, R.id.txt_name));
        // The room reports the meeting id it created to the server; this waits until the lesson
        // row carries it.
        waitFor(() -> String.valueOf(MeetingActivity.mMeetID).equals(lesson().get("meetid").getAsString()));
        assertEquals("课堂号：" + MeetingActivity.mMeetID, text(room, R.id.tv_title));
        // The header is the first child of the first page of vp_main.
        TextView wallHeader = (TextView) ((ViewGroup) ((ViewGroup) room.findViewById(R.id.vp_main)).getChildAt(0)).getChildAt(0);
        assertTrue(wallHeader.getText().toString().startsWith(MeetingActivity.mMeetID + " · "));
        assertEquals(View.VISIBLE, visibility(room, R.id.img_nopep));
        // With no teacher present, opening the pen tools must not show the option bar.
        click(room, R.id.btn_pen);
        click(room, R.id.linear_pen);
        assertEquals(View.GONE, visibility(room, R.id.board_option_bar));
        click(room, R.id.txt_exit);
        // Exit finishes both the room and the gate behind it, and the user leaves the meeting,
        // leaving it empty.
        assertTrue(room.isFinishing() && MgrActivity.mgrActivity_instance.isFinishing());
        assertTrue(meeting().getAllMembers().isEmpty());
    }

    @Test
    public void aLessonWhoseTeacherWaitsStartsAtOnce() {
        // The teacher waits in meeting 7001 and the lesson already names it, so the room joins
        // that meeting instead of creating one. Setting teacherIn to 7001 makes the teardown
        // remove the teacher from it.
        teacherEnters(7001);
        lesson().addProperty("meetid", "7001");
        MeetingActivity room = room(enter());
        waitFor(() -> lesson().get("classflag").getAsString().equals("1"));
        assertEquals("课堂号：7001", text(room, R.id.tv_title));
        assertEquals(View.GONE, visibility(room, R.id.img_nopep));
        assertEquals(View.GONE, visibility(room, R.id.linear_exit));
    }

    @Test
    public void whenTheTeacherEntersTheLessonStartsAndTheBoardDraws() {
        // classflag "1" is what the server stores once the app reports that the lesson has
        // started.
        MeetingActivity room = roomWithTeacher(enter());
        waitFor(() -> lesson().get("classflag").getAsString().equals("1"));
        assertEquals("禁用白板", text(room, R.id.txt_jybb));
        WhiteBoardUIView board = room.findViewById(R.id.view_whiteboard);
        int red = room.getResources().getColor(R.color.red);
        click(room, R.id.linear_pen);
        assertEquals(View.VISIBLE, visibility(room, R.id.board_option_bar));
        // A wide red stroke at y=100 also covers y=102, two pixels off the line.
        click(room, R.id.btn_wide);
        click(room, R.id.btn_red);
        stroke(board);
        assertEquals(red, pixel(board, 120, 102));
        // Each later step checks the same point. A second pen click makes the next stroke clear
        // it. linear_hc brings the red back, btn_recover clears it again and btn_revoke restores
        // it. linear_xp clears it, and a btn_revoke that follows does not bring it back.
        click(room, R.id.linear_pen);
        stroke(board);
        assertEquals(0, pixel(board, 120, 100));
        click(room, R.id.linear_hc);
        assertEquals(red, pixel(board, 120, 100));
        click(room, R.id.btn_recover);
        assertEquals(0, pixel(board, 120, 100));
        click(room, R.id.btn_revoke);
        assertEquals(red, pixel(board, 120, 100));
        click(room, R.id.linear_xp);
        assertEquals(0, pixel(board, 120, 100));
        click(room, R.id.btn_revoke);
        assertEquals(0, pixel(board, 120, 100));
    }

    @Test
    public void theTeachersCommandsActOnTheRoom() throws Exception {
        MeetingActivity room = roomWithTeacher(enter());
        WhiteBoardUIView board = room.findViewById(R.id.view_whiteboard);
        // After the teacher's disabling message, the student's own click on linear_jybb leaves
        // isJybb false and the button text flips; the teacher's enabling message sets it back to
        // true.
        teacher("禁用白板");
        click(room, R.id.linear_jybb);
        assertFalse(board.isJybb);
        assertEquals("启用白板", text(room, R.id.txt_jybb));
        teacher("启用白板");
        assertTrue(board.isJybb);
        teacher("关闭视频");
        assertEquals(View.GONE, visibility(room, R.id.rela_video));
        teacher("打开视频");
        teacher("放大视频");
        View video = room.findViewById(R.id.rela_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT. While the teacher holds the video enlarged,
        // img is disabled so the student cannot shrink it.
        assertEquals(-1, video.getLayoutParams().width);
        assertFalse(room.findViewById(R.id.img).isEnabled());
        teacher("缩小视频");
        // Once the teacher shrinks it back to width 200, taps on img toggle between full width and
        // 200.
        assertEquals(200, video.getLayoutParams().width);
        tap(room, R.id.img);
        assertEquals(-1, video.getLayoutParams().width);
        tap(room, R.id.img);
        assertEquals(200, video.getLayoutParams().width);
        String page = server.saveFile("page1.png", Files.readAllBytes(Paths.get(PICTURE)));
        // Fields split by ';': the command, the page shown, its index (0), and the comma-separated
        // list of all pages.
        teacher("更新背景图片;" + page + ";0;" + page);
        waitForToast("切换乐谱成功!");
        assertEquals(0xFFFFC107, pixel(board, 5, 5));
        teacher("结束课程");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Eight entries, one for each teacher() call in this test, the closing command included.
        assertEquals(8, ((ListView) room.findViewById(R.id.list_im_message)).getAdapter().getCount());
    }

    @Test
    public void aSheetUploadedFromTheHomeGridStaysWithItsLessonAndIsOfferedInTheRoomEnteredFromHome() throws Exception {
        loggedIn("1001", "13800000001", "123456");
        lesson().addProperty("starttime", "00:00");
        lesson().addProperty("endtime", "23:59");
        MainActivity main = open(MainActivity.class, null).get();
        // The home header shows the lesson in progress only after its reply for the all-day lesson
        // arrives.
        waitFor(() -> text(main, R.id.kc_txt_sysj).equals("正在上课中..."));
        ((GridView) main.findViewById(R.id.gridview_mainpager)).getChildAt(1).performClick();
        KcListActivity lessons = next(main, KcListActivity.class);
        ListView coming = lessons.findViewById(R.id.lv);
        waitFor(() -> coming.getAdapter() != null && coming.getAdapter().getCount() > 0);
        shadowOf(coming).performItemClick(0);
        SkypActivity sheets = next(lessons, SkypActivity.class);
        Uri photo = Uri.parse("content://media/external/images/media/9");
        shadowOf(sheets.getContentResolver()).registerInputStream(photo, Files.newInputStream(Paths.get(PICTURE)));
        // Item 1 of the source dialog starts a picker. The cancelled answer must add nothing; the
        // OK answer returns the photo registered above.
        for (int answer : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            click(sheets, R.id.txt_upload);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            shadowOf(sheets).receiveResult(shadowOf(sheets).getNextStartedActivity(), answer, new Intent().setData(photo));
        }
        waitForToast("上传成功");
        // Three sheets for order O1 after one successful upload, and reopening the screen with the
        // same Intent lists the same three from the server.
        assertEquals(3, server.store().listBy("sheetmusic", "orderid", "O1").size());
        ListView reloaded = open(SkypActivity.class, sheets.getIntent()).get().findViewById(R.id.lv);
        waitFor(() -> reloaded.getAdapter().getCount() == 3);

        // kc_img on the home header enters the current lesson directly, without the timetable row.
        click(main, R.id.kc_img);
        MeetingActivity room = roomWithTeacher(nextIntent(main));
        click(room, R.id.linear_skyp);
        // The dialog's negative button leads to choosing one of the lesson's sheets.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SkypActivity choice = next(room, SkypActivity.class);
        // The room passes course id "1" of lesson 1, so the list offered is the one uploaded to
        // from home.
        assertEquals("1", choice.getIntent().getStringExtra("id"));
        ListView offered = choice.findViewById(R.id.lv);
        waitFor(() -> offered.getAdapter().getCount() == 3);
        shadowOf(offered).performItemClick(2);
        click(choice, R.id.txt_finish);
        String chosen = shadowOf(choice).getResultIntent().getStringExtra("select_picpath");
        byte[] sent = server.file(chosen.substring(chosen.lastIndexOf('/') + 1));
        // Bytes are signed, so each is masked with 0xFF before combining; 0xFFD8 opens a JPEG
        // file, so the sheet sent for the chosen entry is JPEG data.
        assertEquals(0xFFD8, (sent[0] & 0xFF) << 8 | (sent[1] & 0xFF));
    }

    @Test
    public void aProblemTagRecordsItsStartAndEndAndASecondIsRefused() {
        MeetingActivity room = roomWithTeacher(enter());
        // The first click starts a tag. A click on another tag is refused while one is open, and
        // clicking the first again ends it, giving one stored record with an end time.
        click(room, R.id.txt_fd);
        waitForToast("记录问题开始!");
        click(room, R.id.txt_jz);
        waitForToast("请先关闭其他已选择项!");
        click(room, R.id.txt_fd);
        waitForToast("记录问题结束!");
        JsonArray questions = server.store().list("problemtags");
        assertEquals(1, questions.size());
        JsonObject q = questions.get(0).getAsJsonObject();
        assertEquals("发呆", q.get("question").getAsString());
        assertEquals("1", q.get("courseid").getAsString());
        assertFalse(q.get("endtime").getAsString().isEmpty());
    }

    @Test
    public void anExpiredSessionInTheRoomLogsOut() {
        MeetingActivity room = roomWithTeacher(enter());
        // A fresh token for 1001 leaves the one stored at login out of date, so the room's next
        // request is rejected and the app logs out with isLogin "2".
        server.newToken("1001");
        click(room, R.id.txt_fd);
        next(room, LoginActivity.class);
        assertEquals("2", prefs().getString("isLogin", null));
    }

    @Test
    public void muteAndCameraChangeTheirStateAndTheMoreMenuOpensItsEntries() {
        MeetingActivity room = roomWithTeacher(enter());
        assertEquals("关闭摄像头", text(room, R.id.tv_camera));
        click(room, R.id.btn_camera);
        waitFor(() -> text(room, R.id.tv_camera).equals("打开摄像头"));
        assertEquals(R.drawable.camera_closed, drawableId(room, R.id.iv_camera));
        click(room, R.id.linear_jy);
        waitFor(() -> text(room, R.id.tv_mic).equals("打开麦克风"));
        assertEquals(R.drawable.icon_jingyin_n2, drawableId(room, R.id.img_jy));
        assertEquals(R.drawable.mic_closed, drawableId(room, R.id.iv_mic));
        click(room, R.id.btn_mic);
        waitFor(() -> text(room, R.id.tv_mic).equals("关闭麦克风"));
        click(room, R.id.btn_switchcamera);
        waitForToast("已切换后置摄像头");
        assertEquals(2, meeting().getDefaultVideo("1001"));

        click(room, R.id.linear_other);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.txt_khjl).performClick();
        KhjlActivity3 record = next(room, KhjlActivity3.class);
        assertEquals("O1", record.getIntent().getStringExtra("orderId"));
        assertEquals(View.GONE, visibility(record, R.id.linear_ktbx));
        click(record, R.id.linear);
        ListView records = next(record, CourseRecordActivity.class).findViewById(R.id.lv);
        // held > 0 keeps an empty list from passing when both counts are zero.
        int held = server.store().listBy("offlineLessons", "sid", "1001").size();
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == held && held > 0);
    }

    @Test
    public void leavingAsksForARatingThatIsSentAndClosesTheRoom() {
        MeetingActivity room = roomWithTeacher(enter());
        click(room, R.id.btn_exit_meeting);
        Dialog rating = ShadowDialog.getLatestDialog();
        // The fourth star both closes the room and gate and sends rating 4, which lands in the
        // lesson row as toteachelu.
        rating.findViewById(R.id.img4).performClick();
        assertTrue(room.isFinishing() && MgrActivity.mgrActivity_instance.isFinishing());
        waitForToast("评价成功!");
        assertEquals("4", lesson().get("toteachelu").getAsString());
    }

    @Test
    public void theRatingFallsBackToTheOrderIdWhenTheCourseIdIsUnknown() {
        // No course has id 9999, yet rating 2 still reaches lesson 1 through its order id.
        MeetingActivity room = roomWithTeacher(enter().putExtra("id", "9999"));
        click(room, R.id.btn_exit_meeting);
        ShadowDialog.getLatestDialog().findViewById(R.id.img2).performClick();
        waitForToast("评价成功!");
        assertEquals("2", lesson().get("toteachelu").getAsString());
    }

    @Test
    public void videoSettingsAreChangedAndRestoredAndAnEmptyFieldIsRefused() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // An address the gate cannot log into, so the failure toast appears before settings are
        // touched.
        settings.edit().putString(SettingActivity.KEY_SERVER, "www cloudroom com").commit();
        ActivityController<MgrActivity> gate = open(MgrActivity.class, enter());
        waitForToast("登录视频服务器失败");

        click(gate.get(), R.id.txt_setting);
        SettingActivity setting = next(gate.get(), SettingActivity.class);
        assertEquals("www cloudroom com", text(setting, R.id.et_server));
        type(setting, R.id.et_account, "");
        click(setting, R.id.titlebar_tv_right);
        waitForToast("账号不能为空");
        // An empty account must save nothing and leave MgrActivity.mBSettingChanged false.
        assertFalse(settings.contains(SettingActivity.KEY_ACCOUNT) || MgrActivity.mBSettingChanged);

        click(gate.get(), R.id.txt_setting);
        setting = next(gate.get(), SettingActivity.class);
        type(setting, R.id.et_server, "video juta net");
        type(setting, R.id.et_pswd, "secret");
        click(setting, R.id.titlebar_tv_right);
        // The password is stored as its MD5 hash.
        assertEquals(MD5Util.MD5("secret"), settings.getString(SettingActivity.KEY_PSWD, null));
        click(gate.get(), R.id.txt_setting);
        setting = next(gate.get(), SettingActivity.class);
        type(setting, R.id.et_account, "13800000002");
        click(setting, R.id.titlebar_tv_right);
        // Saving again without retyping the password keeps the same stored hash, so the stored
        // hash is not hashed a second time.
        assertEquals(MD5Util.MD5("secret"), settings.getString(SettingActivity.KEY_PSWD, null));
        // Resuming the gate retries the login with the saved settings, which still fail; after a
        // restore to the defaults, resuming reaches the room.
        gate.pause().resume();
        waitForToast("登录视频服务器失败");

        click(gate.get(), R.id.txt_setting);
        click(next(gate.get(), SettingActivity.class), R.id.btn_restore);
        assertEquals(SettingActivity.DEFAULT_SERVER, settings.getString(SettingActivity.KEY_SERVER, null));
        assertEquals(SettingActivity.DEFAULT_PSWD, settings.getString(SettingActivity.KEY_PSWD, null));
        gate.pause().resume();
        next(gate.get(), MeetingActivity.class);
    }

    @Test
    public void theLessonRecordFillsItsPhrasesTakesAPhotoAndIsSaved() throws Exception {
        MeetingActivity room = roomWithTeacher(enter());
        click(room, R.id.linear_other);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.txt_ktbx).performClick();
        KhjlActivity3 record = next(room, KhjlActivity3.class);
        // Saving with every field empty is refused before anything is sent.
        click(record, R.id.but2);
        waitForToast("请输入曲谱名称!");

        click(record, R.id.txt_sebs);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.enter) != null);
        // The picker's enter button puts its current choice into edit_bs, which must be one of the
        // four offered phrases.
        ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
        String phrase = text(record, R.id.edit_bs);
        assertTrue(phrase, Arrays.asList("3遍", "5遍", "10遍", "20遍").contains(phrase));

        GridView photos = record.findViewById(R.id.gw);
        // Cell 0 of the photo grid is the add cell that opens the source dialog.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        // Camera permission and mounted storage let the camera choice start a capture instead of
        // stopping early.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(record).getNextStartedActivity();
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the picture to the gridview file the app named in EXTRA_OUTPUT, as a camera
        // would, before the result is delivered.
        Files.copy(Paths.get(PICTURE), new File(Environment.getExternalStorageDirectory(), "gridview/" + shot.getLastPathSegment()).toPath());
        shadowOf(record).receiveResult(camera, Activity.RESULT_OK, null);
        // Two cells: the new photo plus the add cell, matching the single entry in pictures.
        waitFor(() -> photos.getAdapter().getCount() == 2);

        for (int[] field : new int[][]{{R.id.edit_qp}, {R.id.edit_sx}, {R.id.edit_yd}, {R.id.edit_fw}, {R.id.edit_remark}, {R.id.edit_jz}, {R.id.edit_pj}}) {
            type(record, field[0], "小星星");
        }
        click(record, R.id.but2);
        waitForToast("请选择上课表现星数!");
        // Star n sends the value n+1: sk_img2 gives form 3, jz_img3 gives rhyaccuracy 4, yf_img4
        // gives noteaccuracy 5 and lg_img0 gives consistency 1.
        for (int star : new int[]{R.id.sk_img2, R.id.jz_img3, R.id.yf_img4, R.id.lg_img0}) {
            click(record, star);
        }
        click(record, R.id.but2);
        waitForToast("评价成功!");
        JsonObject saved = server.store().find("offlineLessons", "kind", "saveCourserecord");
        assertEquals("1001 2001 陈静", saved.get("sid").getAsString() + " " + saved.get("teacherid").getAsString()
                + " " + saved.get("teachname").getAsString());
        assertEquals(phrase, saved.get("exercises").getAsString());
        assertEquals("3 4 5 1", saved.get("form").getAsString() + " " + saved.get("rhyaccuracy").getAsString() + " "
                + saved.get("noteaccuracy").getAsString() + " " + saved.get("consistency").getAsString());
        assertEquals(1, saved.getAsJsonArray("pictures").size());
        // courseid holds the order id O1, not the course id "1".
        assertEquals("O1 0", saved.get("courseid").getAsString() + " " + saved.get("tostuelu").getAsString());
        assertTrue(record.isFinishing());

        XxkcjlActivity offline = open(XxkcjlActivity.class, null).get();
        ListView records = offline.findViewById(R.id.lv);
        // Row 1 of the offline list belongs to the record just saved; its button opens a web page
        // whose courseid parameter is the saved id and whose file holds the typed text.
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 2);
        records.getAdapter().getView(1, null, records).findViewById(R.id.but).performClick();
        Uri page = Uri.parse(shadowOf((WebView) next(offline, WebViewActivity.class).findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(saved.get("id").getAsString(), page.getQueryParameter("courseid"));
        assertTrue(new String(server.file(page.getLastPathSegment()), StandardCharsets.UTF_8).contains("小星星"));
    }

    @Test
    public void anHttpErrorOnTheMeetingIdUploadLeavesTheRoomOpen() {
        // Only the meeting-id upload answers 500; the lesson still starts and the room stays open.
        server.fail("insertMeetId", 500);
        MeetingActivity room = roomWithTeacher(enter());
        waitFor(() -> lesson().get("classflag").getAsString().equals("1"));
        assertFalse(room.isFinishing());
    }

    @Test
    public void chatThatMentionsACommandWordIsOnlyChat() {
        MeetingActivity room = roomWithTeacher(enter());
        // A chat line, and the bare background command without its ';' fields, must open no exit
        // dialog and close nothing.
        teacher("我先离开一下");
        teacher("更新背景图片");
        assertNull(room.dialog_exit);
        assertFalse(room.isFinishing());
    }

    @Test
    public void thePagesOfTheTeachersUpdateStopAtTheLastPage() throws Exception {
        MeetingActivity room = roomWithTeacher(enter());
        String first = server.saveFile("page1.png", Files.readAllBytes(Paths.get(PICTURE)));
        String second = server.saveFile("page2.png", Files.readAllBytes(Paths.get(PICTURE)));
        teacher("更新背景图片;" + first + ";0;" + first + "," + second);
        waitForToast("切换乐谱成功!");
        // From page 0, the first but_x moves to page 1, the last one; the second stays there, and
        // but_s goes back to page 0. The last message the room sent therefore names the first page
        // at index 0.
        for (int button : new int[]{R.id.but_x, R.id.but_x, R.id.but_s}) {
            click(room, button);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<IMmsg> messages = VideoSDKHelper.getInstance().getIMmsgList();
        assertEquals("更新背景图片;" + first + ";0;", messages.get(messages.size() - 1).text);
    }

    @Test
    public void aPluggedHeadsetKeepsTheSpeakerOffWhenTheRoomResumes() {
        // Opened directly from the gate's Intent, keeping the controller so the room can be paused
        // and resumed.
        ActivityController<MeetingActivity> room = open(MeetingActivity.class, nextIntent(open(MgrActivity.class, enter()).get()));
        waitFor(() -> meeting().getAllMembers().contains("1001"));
        ((AudioManager) room.get().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        // Sticky, with state 1 for plugged in, so a receiver registered again on resume still sees
        // it.
        room.get().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        waitFor(() -> !meeting().getSpeakerOut());
        room.pause().resume();
        assertFalse(meeting().getSpeakerOut());
    }

    @Test
    public void aRecordOpenedWithoutATypeIsSavedAndAGalleryPickWithoutAFileAddsNothing() {
        loggedIn("1001", "13800000001", "123456");
        // Opened with only stuid and no record type.
        KhjlActivity3 record = open(KhjlActivity3.class, new Intent().putExtra("stuid", "1001")).get();
        GridView photos = record.findViewById(R.id.gw);
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        // No input stream is registered for this content Uri, so the pick adds no photo and only
        // the add cell remains.
        shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, photos.getAdapter().getCount());
        for (int field : new int[]{R.id.edit_qp, R.id.edit_bs, R.id.edit_sx, R.id.edit_yd, R.id.edit_fw, R.id.edit_remark, R.id.edit_jz, R.id.edit_pj}) {
            type(record, field, "小星星");
        }
        click(record, R.id.but2);
        waitForToast("评价成功!");
        // Without a type, the record is saved under kind saveOffinleJl with the student id passed
        // in the Intent.
        assertEquals("1001", server.store().find("offlineLessons", "kind", "saveOffinleJl").get("studentid").getAsString());
    }
}
