/*
 * Shows the welcome layout fading in over three seconds, then picks the next screen from the
 * "isLogin" entry in the "JuTa" SharedPreferences. A missing entry stores "2" and opens
 * LoginActivity. The value "1" sends the saved account and password to getLoginData through
 * Retrofit; a "成功" reply writes the returned user fields back into the same preferences and opens
 * MainActivity. Every other value, reply, exception or network failure opens LoginActivity. Each
 * path ends with finish(), so this screen is left out of the back stack.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.LoginBean;
import ttlq.juta.net.netjutattlqstudent.bean.LoginParam;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;

public class WelcomeActivity extends BaseActivity {
    private SharedPreferences sp ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application object; onDestroy makes the matching onActivityDestroy
        // call, so the two calls must stay paired.
        TtlqApplication.getmInstance().onActivityCreate(this);
        //创建对象，操作SharedPreferences（配置文件）
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);

        //设置布局内容
        final View view = View.inflate(this, R.layout.layout_welcome, null);
        setContentView(view);
        //淡入动画
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        //设置动画持续时间，毫秒
        alphaAnimation.setDuration(3000);
        //开启动画
        view.startAnimation(alphaAnimation);
        // onAnimationEnd, which runs after the 3000 ms fade, is the only place that chooses the
        // next screen.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //这个方法是在动画执行完成以后调用
                //判断当前登录状态,如果isLogin存贮的数据为null，说明是首次启动
                if (sp.getString("isLogin", null) == null) {
                    //首次启动，记录状态后启动LoginActivity
                    //创建对象，编辑SharedPreferences(配置文件)
                    SharedPreferences.Editor editor = sp.edit();
                    //存入自定义的isLogin
                    editor.putString("isLogin",  "2");
                    //将键值对保存
                    editor.commit();
                    //启动LoginActivity
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    // commit() above writes synchronously, so "2" is stored before LoginActivity
                    // starts, and later launches skip this branch.
                    startActivity(intent);
                    finish();
                    // Without this return, the code below would read the "2" just committed and
                    // start LoginActivity a second time through the final else branch.
                    return;
                }
                // The null case has already returned, so getString cannot be null here and equals
                // is safe. Only the exact string "1" triggers auto-login; for example, the "2"
                // written on first launch falls to the final else.
                if (sp.getString("isLogin", null).equals("1")) {
                    //已登录过，用保存的账号密码自动登录
                    //调用LoginParam,将数据放入
                    LoginParam param = new LoginParam();
                    // Account and password come from login_acc and login_pas; if either key is
                    // absent, null is passed on in the param.
                    param.setMobile(sp.getString("login_acc", null));
                    // mobiletype is the fixed string "1", the same value the other requests in
                    // this package send.
                    param.setMobiletype("1");
                    param.setPwd(sp.getString("login_pas", null));
                    //处理成Base64位
                    final String base64Login = Base64Tool.encodedStr(param.toString());
                    //以下为Retrofit 获取网络信息
                    HelloWordModel.getInstance(WelcomeActivity.this).getLoginData(SystemDatas.GetService_URL("getLoginData"), base64Login).enqueue(new Callback<LoginBean>() {
                        // Retrofit on Android delivers this callback on the main thread, so it can
                        // start activities directly. Any exception in the block, such as a null
                        // body, a null msg, or an empty data list making get(0) throw, is caught
                        // and handled like a rejected login.
                        @Override
                        public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                            try {
                                // Success is decided only by msg equalling "成功", and the user
                                // record is always taken from the first element of data.
                                if (response.body().getMsg().equals("成功")) {
                                    //获取当前sp，进行编辑
                                    SharedPreferences.Editor editor1 = sp.edit();
                                    // login_acc and login_pas are written back with the values
                                    // they already hold, so the saved credentials stay unchanged.
                                    editor1.putString("login_acc",  sp.getString("login_acc",null));
                                    editor1.putString("login_pas",  sp.getString("login_pas",null));
                                    //获取用户名
                                    if(response.body().getData().get(0).getName()==null){
                                        // When the record has no name, username falls back to the
                                        // mobile number.
                                        editor1.putString("username",  response.body().getData().get(0).getMobile());
                                    }else{
                                        editor1.putString("username",  response.body().getData().get(0).getName());
                                    }
                                    //获取真实姓名
                                    if(response.body().getData().get(0).getRealname()==null){
                                        // A null realname is stored as "", so later getString
                                        // calls find an empty string rather than their default.
                                        editor1.putString("realname",  "");
                                    }else{
                                        editor1.putString("realname",  response.body().getData().get(0).getRealname());
                                    }
                                    // usersex is written as the fixed value 1, not taken from the
                                    // response.
                                    editor1.putInt("usersex", 1);
                                    editor1.putString("user_id",  response.body().getData().get(0).getId());
                                    editor1.putString("user_token", response.body().getData().get(0).getToken());
                                    editor1.putString("user_mobile", response.body().getData().get(0).getMobile());
                                    if(response.body().getData().get(0).getPicpath()==null){
                                        // A null picture path is stored as "" for the same reason
                                        // as realname.
                                        editor1.putString("juta_user_pic",  "");
                                    }else {
                                        editor1.putString("juta_user_pic", response.body().getData().get(0).getPicpath());
                                    }
                                    // apply() updates the in-memory preferences at once and writes
                                    // to disk in the background, so MainActivity, started next,
                                    // already sees these values.
                                    editor1.apply();
                                    //启动MainActivity
                                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    //否则，启动LoginActivity
                                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }catch (Exception e){
                                //否则，启动LoginActivity
                                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                        // A network failure goes to LoginActivity without touching the stored
                        // preferences.
                        @Override
                        public void onFailure(Call<LoginBean> call, Throwable t) {
                            //否则，启动LoginActivity
                            Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    //否则，启动LoginActivity
                    Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    //截获系统返回值
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //若是keyCode编码为4，代表返回键KEYCODE_BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回true，代表此时按下的键不需要系统执行
            return true;
        }
        // Returning true above consumes KEYCODE_BACK, so back cannot close this screen; other keys
        // keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁自己WelcomeActivity
        finish();
        // Pairs with onActivityCreate in onCreate.
        TtlqApplication.getmInstance().onActivityDestroy(this);
    }

}
