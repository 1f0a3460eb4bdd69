package ttlq.juta.net.netjutattlqstudent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cloudroom.cloudroomvideosdk.CloudroomVideoMeeting;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lesson room: the gate (MgrActivity), the room (MeetingActivity) with the teacher acted through the video stand-in. */
public class ClassroomTest extends AppTest {
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        Collections.reverse(opened);
        for (ActivityController<? extends Activity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c;
    }

    /** Waits for the activity to start the next screen and opens it. */
    private <T extends Activity> T openNext(Activity from, Class<T> cls) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return open(cls, started[0]).get();
    }

    private static CloudroomVideoMeeting meeting() {
        return CloudroomVideoMeeting.getInstance();
    }

    private JsonObject course() {
        return server.store().find("courses", "id", "3001");
    }

    /** The gate as the home card starts it for lesson 3001 (order 5001), meetId "" = no meeting yet. */
    private ActivityController<MgrActivity> gate(String meetId) {
        loggedIn("1001", "13800000001", "123456");
        return open(MgrActivity.class, new Intent(RuntimeEnvironment.getApplication(), MgrActivity.class)
                .putExtra("stuid", "1001").putExtra("id", "3001").putExtra("time", "2026-12-18 18:00-19:00")
                .putExtra("name", "王老师").putExtra("stuPath", "").putExtra("meetId", meetId)
                .putExtra("techPath", "").putExtra("orderId", "5001"));
    }

    private MeetingActivity room(String meetId) {
        MeetingActivity room = openNext(gate(meetId).get(), MeetingActivity.class);
        waitFor(() -> meeting().getAllMembers().contains("1001"));
        return room;
    }

    private MeetingActivity roomWithTeacher() {
        MeetingActivity room = room("");
        meeting().remoteEnter(MeetingActivity.mMeetID, "2001", "王老师");
        waitFor(() -> room.findViewById(R.id.img_nopep).getVisibility() == View.GONE);
        return room;
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aloneTheRoomSaysNobodyIsThereAndOnlyExitWorks() {
        MeetingActivity room = room("");
        waitFor(() -> String.valueOf(MeetingActivity.mMeetID).equals(course().get("meetid").getAsString()));
        assertEquals("课堂号：" + MeetingActivity.mMeetID, text(room, R.id.tv_title));
        assertEquals(View.VISIBLE, visibility(room, R.id.img_nopep));
        click(room, R.id.btn_pen);
        click(room, R.id.linear_pen);
        assertEquals(View.GONE, visibility(room, R.id.board_option_bar));
        click(room, R.id.txt_exit);
        assertTrue(room.isFinishing() && MgrActivity.mgrActivity_instance.isFinishing());
        assertTrue(meeting().getAllMembers().isEmpty());
    }
}
