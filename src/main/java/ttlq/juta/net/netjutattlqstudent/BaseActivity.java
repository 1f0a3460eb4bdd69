package ttlq.juta.net.netjutattlqstudent;

import android.support.v7.app.AppCompatActivity;

/**
 * The common base of the app's screens; each screen sets its own content view.
 */
public class BaseActivity extends AppCompatActivity {
}
