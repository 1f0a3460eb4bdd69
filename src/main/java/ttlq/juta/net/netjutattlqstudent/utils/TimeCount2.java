package ttlq.juta.net.netjutattlqstudent.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The countdown to the next lesson on the home page, shown in its last minutes.
 */
public class TimeCount2 extends CountDownTimer {
    private final TextView textView;

    public TimeCount2(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long seconds = millisUntilFinished / 1000;
        textView.setText(seconds / 60 + "分" + seconds % 60 + "秒后进入");
    }

    @Override
    public void onFinish() {
        textView.setText("正在上课中...");
    }
}
