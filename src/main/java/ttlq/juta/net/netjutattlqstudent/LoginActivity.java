/*
 * Signs a user in. The login button checks that the phone and password are filled in, then sends
 * them with mobiletype "1", Base64-encoded, to getLoginData. On a 成功 reply the first user record
 * is written to the JuTa preferences (login flag, credentials, id, token, name, picture), and
 * MainActivity replaces this screen. Other replies and network errors only show a toast.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ttlq.juta.net.netjutattlqstudent.bean.LoginBean;
import ttlq.juta.net.netjutattlqstudent.bean.LoginParam;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;

/**
 * 登录: phone and password through getLoginData; on success the preferences are left as
 * WelcomeActivity's auto-login leaves them and the main screen opens.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences sp;
    private EditText edit_phone, edit_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        edit_phone = findViewById(R.id.edit_phone);
        edit_pwd = findViewById(R.id.edit_pwd);
        // Fills in the phone from the last successful login; the field is empty on a first run.
        edit_phone.setText(sp.getString("login_acc", ""));
        findViewById(R.id.but_login).setOnClickListener(this);
        findViewById(R.id.txt_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_forget:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            case R.id.but_login:
                // Both fields are trimmed, so input made only of spaces counts as empty in
                // login().
                login(edit_phone.getText().toString().trim(), edit_pwd.getText().toString().trim());
                break;
        }
    }

    private void login(final String mobile, final String pwd) {
        // These checks run before any request, so blank input never reaches the server. The phone
        // is checked first, so when both fields are empty only the phone toast shows.
        if (mobile.equals("")) {
            ToastUtil.show(this, "请输入手机号!");
            return;
        }
        if (pwd.equals("")) {
            ToastUtil.show(this, "请输入密码!");
            return;
        }
        LoginParam param = new LoginParam();
        param.setMobile(mobile);
        param.setMobiletype("1");
        param.setPwd(pwd);
        // The parameter object's toString is Base64-encoded by Base64Tool and passed next to the
        // service address from SystemDatas.
        HelloWordModel.getInstance(this).getLoginData(SystemDatas.GetService_URL("getLoginData"),
                Base64Tool.encodedStr(param.toString())).enqueue(new Callback<LoginBean>() {
            @Override
            public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                LoginBean body = response.body();
                // A missing body (for example, after a non-2xx HTTP status) and a message other
                // than 成功 both stop here. The toast shows the server's message when there is one.
                if (body == null || !"成功".equals(body.getMsg())) {
                    ToastUtil.show(LoginActivity.this, body == null ? "登录失败" : body.getMsg());
                    return;
                }
                // Only the first record in data is used.
                LoginBean.DataBean user = body.getData().get(0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("isLogin", "1");
                editor.putString("login_acc", mobile);
                editor.putString("login_pas", pwd);
                // The display name falls back to the mobile number when the server gives no name.
                // The realname and picture fall back to empty strings.
                editor.putString("username", user.getName() == null ? user.getMobile() : user.getName());
                editor.putString("realname", user.getRealname() == null ? "" : user.getRealname());
                // usersex is stored as 1 whatever the reply holds.
                editor.putInt("usersex", 1);
                editor.putString("user_id", user.getId());
                editor.putString("user_token", user.getToken());
                editor.putString("user_mobile", user.getMobile());
                editor.putString("juta_user_pic", user.getPicpath() == null ? "" : user.getPicpath());
                // apply writes to disk in the background, but the in-memory preferences already
                // hold the new values when MainActivity starts.
                editor.apply();
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the login screen from the back stack, so Back from the main
                // screen does not return here.
                finish();
            }

            @Override
            public void onFailure(Call<LoginBean> call, Throwable t) {
                ToastUtil.show(LoginActivity.this, "网络连接失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the onActivityCreate call in onCreate.
        TtlqApplication.getmInstance().onActivityDestroy(this);
    }
}
