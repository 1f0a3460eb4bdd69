/*
 * Runs the forgot-password screen: the user requests an SMS code for a phone number, then submits
 * that number, the code and a new password. onClick handles three views. The send-code branch
 * validates the number, sends a Base64-encoded request and starts a TimeCount on the send-code
 * text once the server answers "成功". The confirm branch sends the modify-password request and
 * closes the screen on success. Both requests run asynchronously through the HelloWordModel
 * singleton, and their results are shown as toasts.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.ModifyPasswordBean;
import ttlq.juta.net.netjutattlqstudent.bean.ModifyPasswordParamBean;
import ttlq.juta.net.netjutattlqstudent.bean.SendPhoneCodeBean;
import ttlq.juta.net.netjutattlqstudent.bean.SendPhoneCodeParamBean;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.CheckPhoneNumberUtils;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.TimeCount;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created afresh on each successful code send and bound to the send-code TextView. It stays
	 * null until then.
	 */
	private TimeCount timeCount;
	private EditText edit_forgetpass_phonenum, edit_forgetpass_verificationcode, edit_forgetpass_newpass;
	private LinearLayout ptgroup_back_linear,forgetpass_linear1,forgetpassword_linear4;
	private TextView forgetpass_txt;
	private Button but_confim;
	/**
	 * Holds the first element of the send-code response data. It is assigned only when the server
	 * reports success.
	 */
	private String phonecode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		// Registers this activity with the application singleton right after the layout is set.
		TtlqApplication.getmInstance().onActivityCreate(this);
		edit_forgetpass_phonenum=findViewById(R.id.edit_forgetpass_phonenum);
		edit_forgetpass_verificationcode=findViewById(R.id.edit_forgetpass_verificationcode);
		ptgroup_back_linear=findViewById(R.id.ptgroup_back_linear);
		forgetpass_txt=findViewById(R.id.forgetpass_txt);
		but_confim=findViewById(R.id.but_confim);
		forgetpass_linear1=findViewById(R.id.forgetpass_linear1);
		forgetpassword_linear4=findViewById(R.id.forgetpassword_linear4);
		edit_forgetpass_newpass=findViewById(R.id.edit_forgetpass_newpass);

		// Back, confirm and send-code clicks all go to the single onClick below, which switches on
		// the view id.
		ptgroup_back_linear.setOnClickListener(this);
		but_confim.setOnClickListener(this);
		forgetpass_txt.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){

			case R.id.ptgroup_back_linear:
				finish();
				break;
			// There are three outcomes here: an empty number shows "请输入手机号", a number rejected by
			// CheckPhoneNumberUtils.isMobileNO shows "格式不正确", and only a valid number sends a
			// request.
			case R.id.forgetpass_txt:
				if (edit_forgetpass_phonenum.getText().toString().trim() == null | edit_forgetpass_phonenum.getText().toString().trim().equals("")){
					Toast.makeText(ForgetPasswordActivity.this,"请输入手机号!",Toast.LENGTH_SHORT).show();
				}else if (CheckPhoneNumberUtils.isMobileNO(edit_forgetpass_phonenum.getText().toString().trim())){
					SendPhoneCodeParamBean sendPhoneCodeParam = new SendPhoneCodeParamBean();
					sendPhoneCodeParam.setMobileno(edit_forgetpass_phonenum.getText().toString().trim());
					sendPhoneCodeParam.setMobiletype("1");
					sendPhoneCodeParam.setSmstype("2");
					sendPhoneCodeParam.setType("1");
					// The param bean's toString() text is Base64-encoded and appended directly to
					// the getphonecode service URL, so the bean's string form is the wire format.
					String base64code = Base64Tool.encodedStr(sendPhoneCodeParam.toString());
					HelloWordModel.getInstance(ForgetPasswordActivity.this).getPhoneCode_register(SystemDatas.GetService_URL("getphonecode")+base64code).enqueue(new Callback<SendPhoneCodeBean>() {
						@Override
						public void onResponse(Call<SendPhoneCodeBean> call, Response<SendPhoneCodeBean> response) {
							// A missing body is routed to onFailure with a null Throwable, so the
							// user sees the same "失败" toast as for a network error.
							if (response.body() == null) { onFailure(call, null); return; }
							// Success is decided by the server's message text equalling "成功", not
							// by its ret code.
							if(response.body().getMsg().equals("成功")){
								// The success toast comes first. If the data list is empty, get(0)
								// throws, the exception is swallowed, and the countdown never
								// starts.
								try {
									Toast.makeText(ForgetPasswordActivity.this,"发送成功!",Toast.LENGTH_SHORT).show();
									phonecode=response.body().getData().get(0);
									timeCount = new TimeCount(forgetpass_txt, 60000, 1000);
									timeCount.start();
								}catch (Exception e){

								}
							}else {
								// A ret of "10003" hands off to Tools.LoginOutActivity. Any other
								// failure shows the server's own message.
								if(response.body().getRet().equals("10003")){
									Tools.LoginOutActivity(ForgetPasswordActivity.this);
								}else {
									Toast.makeText(ForgetPasswordActivity.this,response.body().getMsg(),Toast.LENGTH_SHORT).show();
								}
							}
						}

						@Override
						public void onFailure(Call<SendPhoneCodeBean> call, Throwable t) {
							Toast.makeText(ForgetPasswordActivity.this,"失败",Toast.LENGTH_SHORT).show();
						}
					});
				}else {
					Toast.makeText(ForgetPasswordActivity.this,"格式不正确!",Toast.LENGTH_SHORT).show();
				}
				break;
			// Only two things are checked here: the phone field and the new-password field must be
			// non-empty. The number's format is not re-checked as in the send branch, and the
			// verification code is sent as typed, even if empty.
			case R.id.but_confim:
				if (edit_forgetpass_phonenum.getText().toString().trim() == null | edit_forgetpass_phonenum.getText().toString().trim().equals("")){
					Toast.makeText(ForgetPasswordActivity.this,"手机号格式不正确!",Toast.LENGTH_SHORT).show();
				}else {
					if (edit_forgetpass_newpass.getText().toString().trim() == null | edit_forgetpass_newpass.getText().toString().trim().equals("")){
						Toast.makeText(ForgetPasswordActivity.this,"密码格式不正确!",Toast.LENGTH_SHORT).show();
					}else {
						ModifyPasswordParamBean modifyPasswordParam = new ModifyPasswordParamBean();
						modifyPasswordParam.setMobileno(edit_forgetpass_phonenum.getText().toString().trim());
						modifyPasswordParam.setMobiletype("1");
						modifyPasswordParam.setPwd(edit_forgetpass_newpass.getText().toString().trim());
						modifyPasswordParam.setSmstype("2");
						modifyPasswordParam.setType("1");
						modifyPasswordParam.setVerifcode(edit_forgetpass_verificationcode.getText().toString().trim());
						// Unlike the send-code call, the encoded bean goes to modifyPassword as a
						// separate argument instead of being appended to the URL.
						String base64code2 = Base64Tool.encodedStr(modifyPasswordParam.toString());
						HelloWordModel.getInstance(ForgetPasswordActivity.this).modifyPassword(SystemDatas.GetService_URL("modifypassword"), base64code2).enqueue(new Callback<ModifyPasswordBean>() {
							@Override
							public void onResponse(Call<ModifyPasswordBean> call, Response<ModifyPasswordBean> response) {
								// An empty body is treated like a transport failure, the same as
								// in the send-code callback.
								if (response.body() == null) { onFailure(call, null); return; }
								if (response.body().getMsg().equals("成功")){
									Toast.makeText(ForgetPasswordActivity.this,"修改成功!",Toast.LENGTH_SHORT).show();
									// Closing the activity after a successful change returns the
									// user to the previous screen.
									finish();
								}else {
									if(response.body().getRet().equals("10003")){
										Tools.LoginOutActivity(ForgetPasswordActivity.this);
									}else {
										Toast.makeText(ForgetPasswordActivity.this,response.body().getMsg(),Toast.LENGTH_SHORT).show();
									}
								}
							}

							@Override
							public void onFailure(Call<ModifyPasswordBean> call, Throwable t) {
								Toast.makeText(ForgetPasswordActivity.this,"失败",Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
				break;
		}
	}
}
