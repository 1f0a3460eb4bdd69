/*
 * Bottom pop-up for one lesson. The constructor inflates popwindow_meeting, puts the name and time
 * into the title, loads the image at techPath and sends taps on all three rows to onClick.
 * showAtBottom shows it along the bottom of the anchor's window. onClick dismisses the pop-up
 * first, whichever row was hit. Unless that row was cancel, it then opens KhjlActivity3 with the
 * student's stored name and id, the student picture path, the order id and a type that depends on
 * the row.
 */
package ttlq.juta.net.netjutattlqstudent.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import ttlq.juta.net.netjutattlqstudent.KhjlActivity3;
import ttlq.juta.net.netjutattlqstudent.R;

/**
 * The lesson room's "more" menu: the lesson (teacher, time) and its records, the after-class
 * record and the class-performance record (KhjlActivity3), both about the logged-in student.
 */
public class PopWindow_Meeting extends PopupWindow implements View.OnClickListener {
    private final Activity activity;
    private final String orderId, stuPath;
    private final SharedPreferences sp;

    public PopWindow_Meeting(Activity activity, String orderId, String time, String name, String stuPath,
                             SharedPreferences sp, String techPath) {
        super(LayoutInflater.from(activity).inflate(R.layout.popwindow_meeting, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.orderId = orderId;
        this.stuPath = stuPath;
        this.sp = sp;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.txt_title)).setText(name + "  " + time);
        Glide.with(activity).load(techPath).into((ImageView) view.findViewById(R.id.img));
        view.findViewById(R.id.txt_khjl).setOnClickListener(this);
        view.findViewById(R.id.txt_ktbx).setOnClickListener(this);
        view.findViewById(R.id.txt_cancel).setOnClickListener(this);
        // The window needs a background for setOutsideTouchable to work, so a touch outside it
        // dismisses it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    public void showAtBottom(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.txt_cancel) {
            return;
        }
        Intent intent = new Intent(activity, KhjlActivity3.class);
        intent.putExtra("stuName", sp.getString("username", ""));
        // The id has no fallback (null), while a missing name falls back to an empty string.
        intent.putExtra("stuid", sp.getString("user_id", null));
        intent.putExtra("stuPath", stuPath);
        intent.putExtra("orderId", orderId);
        // Every row except txt_ktbx, which here can only be txt_khjl, sends "khjl".
        intent.putExtra("type", v.getId() == R.id.txt_ktbx ? "ktbx" : "khjl");
        activity.startActivity(intent);
    }
}
