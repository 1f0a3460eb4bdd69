/*
 * Reads the saved real name from the "JuTa" preferences and shows either a prompt to get verified
 * or the name masked down to its first character.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/** 实名认证: whether the account carries a real name (from the login), shown masked. */
public class SmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm);
        TtlqApplication.getmInstance().onActivityCreate(this);
        String realname = getSharedPreferences("JuTa", MODE_PRIVATE).getString("realname", "");
        TextView txt_state = findViewById(R.id.txt_state);
        TextView txt_name = findViewById(R.id.txt_name);
        // A missing key yields the default "", so a missing name and an empty name both count as
        // unverified.
        if (realname.equals("")) {
            txt_state.setText("未实名认证");
            txt_name.setText("请联系您的学习机构完成实名认证");
        } else {
            txt_state.setText("已实名认证");
            // Keeps the first char and masks the rest. A char array of length n-1 starts as '\0's,
            // and replace turns each into '*'; a 3-char name gives its first char plus "**".
            txt_name.setText(realname.charAt(0) + new String(new char[realname.length() - 1]).replace('\0', '*'));
        }
        findViewById(R.id.ptgroup_back_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
