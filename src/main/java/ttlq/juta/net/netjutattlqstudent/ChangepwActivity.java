package ttlq.juta.net.netjutattlqstudent;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 修改密码: the steps of the forgotten password (texted code, new password) for the number of the
 * user who is logged in.
 */
public class ChangepwActivity extends ForgetPasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txt_title)).setText("< 修改密码");
        EditText phone = findViewById(R.id.edit_forgetpass_phonenum);
        phone.setText(getSharedPreferences("JuTa", MODE_PRIVATE).getString("user_mobile", ""));
        phone.setEnabled(false);
    }
}
