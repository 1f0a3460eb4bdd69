package ttlq.juta.net.netjutattlqstudent;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MeTest extends AppTest {

    /** The main screen with the "me" tab shown and its profile loaded. */
    private MainActivity me(String userId, String mobile) {
        loggedIn(userId, mobile, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_my);
        waitFor(() -> main.findViewById(R.id.fragment_my_name) != null
                && !text(main, R.id.fragment_my_name).equals("请填写姓名"));
        return main;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void meShowsNameCountsCardsAndCredits() {
        MainActivity main = me("1001", "13800000001");
        assertEquals("小明", text(main, R.id.fragment_my_name));
        assertEquals("6", text(main, R.id.fragment_my_ysks));
        assertEquals("20", text(main, R.id.txt_ljsj));
        assertEquals("14", text(main, R.id.txt_syks));
        assertEquals("1", text(main, R.id.txt_card));
        assertEquals("120", text(main, R.id.txt_xf));
    }
}
