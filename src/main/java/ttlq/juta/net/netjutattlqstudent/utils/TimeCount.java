package ttlq.juta.net.netjutattlqstudent.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The countdown on the "get code" button: it can't be pressed again until the time is up.
 */
public class TimeCount extends CountDownTimer {
    private final TextView textView;

    public TimeCount(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        textView.setClickable(true);
    }
}
