/*
 * Lets a logged-in student send one free-text entry to the server: a complaint or suggestion,
 * exam-grade status or study preference, chosen by the intent's "type" extra. onCreate reads that
 * extra once, keeps it in the type field and relabels the title and input hint. onClick branches
 * on the same field to build the matching parameter object, pass its toString through
 * Base64Tool.encodedStr and append it to the service URL. It then adds a SystemDatas.data suffix
 * built from the stored id, token and current time, and enqueues the Retrofit call. All three
 * requests share the YjfkBean response and the same success and ret "10003" handling.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.KjqkParam;
import ttlq.juta.net.netjutattlqstudent.bean.XxphParam;
import ttlq.juta.net.netjutattlqstudent.bean.YjfkBean;
import ttlq.juta.net.netjutattlqstudent.bean.YjfkParam;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.ToastUtil;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

@SuppressLint("HandlerLeak")
public class YjfkActivity extends ttlq.juta.net.netjutattlqstudent.BaseActivity implements View.OnClickListener {
	private LinearLayout setting_backl;
	/**
	 * Opened in onCreate on the "JuTa" file; onClick reads user_id and user_token from it, and
	 * each read yields null when the key is absent.
	 */
	private SharedPreferences sp;
	private EditText editText;
	private Button but;
	private TextView txt_titel;
	/**
	 * Set only in onCreate; it stays null unless the extra matches one of the three values, and
	 * onClick calls equals on it.
	 */
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yjfk);
		TtlqApplication.getmInstance().onActivityCreate(this);
		sp=this.getSharedPreferences("JuTa", MODE_PRIVATE);
		txt_titel= findViewById(R.id.txt_titel);
		editText= findViewById(R.id.personalcenter_edt2);
		but= findViewById(R.id.but);
		setting_backl= findViewById(R.id.setting_backl);
		setting_backl.setOnClickListener(this);
		but.setOnClickListener(this);
		// The extra is fetched again for each comparison, so the launching intent must carry
		// "type": a null here throws before any view is labelled.
		if (getIntent().getStringExtra("type").equals("yjfk")) {
			type="yjfk";
			txt_titel.setText("投诉建议");
			editText.setHint("请输入投诉与意见");
		}else if (getIntent().getStringExtra("type").equals("kjqk")) {
			type="kjqk";
			txt_titel.setText("考级情况");
			editText.setHint("输入考级情况，让我们更了解你");
		}else if (getIntent().getStringExtra("type").equals("xxph")) {
			type="xxph";
			txt_titel.setText("学习偏好");
			editText.setHint("输入学习偏好，让我们更了解你");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but:
			// The three branches differ only in the parameter class, its text setter (setContent,
			// setExam, setPrefer), the endpoint name and the success toast; sid and mobiletype "1"
			// are filled the same way in each.
			if (type.equals("yjfk")) {
				YjfkParam yjfkParam=new YjfkParam();
				// Whitespace is trimmed, but an empty entry is still sent because nothing checks
				// its length.
				yjfkParam.setContent(editText.getText().toString().trim());
				yjfkParam.setSid(sp.getString("user_id", null));
				yjfkParam.setMobiletype("1");
				String yjfkenstr=Base64Tool.encodedStr(yjfkParam.toString());
				String uri=SystemDatas.GetService_URL("insertYjfk")+yjfkenstr
						+SystemDatas.data(sp.getString("user_id",null),sp.getString("user_token",null), System.currentTimeMillis()+"");
				// The encoded payload travels inside the uri handed to insertYjfk, not as a
				// request body.
				Call<YjfkBean> call=HelloWordModel.getInstance(YjfkActivity.this).insertYjfk(uri);
				call.enqueue(new Callback<YjfkBean>() {
					@Override
					public void onResponse(Call<YjfkBean> call,
							Response<YjfkBean> response) {
						try {
							// Success is judged by the msg text alone; ret "10003" is checked only
							// when msg differs, and it hands off to Tools.LoginOutActivity. A null
							// body or field lands in the catch, so the screen stays open with a
							// failure message.
							if (response.body().getMsg().equals("成功")) {
								ToastUtil.show(YjfkActivity.this, "谢谢您的宝贵意见!");
								// Only this path closes the screen, so on any other reply the
								// typed text stays in place.
								YjfkActivity.this.finish();
							}else if (response.body().getRet().equals("10003")) {
								Tools.LoginOutActivity(YjfkActivity.this);
							}
						} catch (Exception e) {
							ToastUtil.show(YjfkActivity.this, "失败");
						}
						
					}
					@Override
					public void onFailure(Call<YjfkBean> call, Throwable t) {
						
					}
				});
			}else if (type.equals("kjqk")) {
				KjqkParam kjqkParam=new KjqkParam();
				kjqkParam.setExam(editText.getText().toString().trim());
				kjqkParam.setSid(sp.getString("user_id", null));
				kjqkParam.setMobiletype("1");
				// The name is reused from the first branch, but here it holds the encoded
				// KjqkParam.
				String yjfkenstr=Base64Tool.encodedStr(kjqkParam.toString());
				String uri=SystemDatas.GetService_URL("insertKjqk")+yjfkenstr
						+SystemDatas.data(sp.getString("user_id",null),sp.getString("user_token",null), System.currentTimeMillis()+"");
				// Grade status reuses YjfkBean as its response type, so the same msg and ret
				// checks apply.
				Call<YjfkBean> call=HelloWordModel.getInstance(YjfkActivity.this).insertKjqk(uri);
				call.enqueue(new Callback<YjfkBean>() {
					@Override
					public void onResponse(Call<YjfkBean> call, Response<YjfkBean> response) {
						try {
							if (response.body().getMsg().equals("成功")) {
								ToastUtil.show(YjfkActivity.this, "修改考级情况成功!");
								YjfkActivity.this.finish();
							}else if (response.body().getRet().equals("10003")) {
								Tools.LoginOutActivity(YjfkActivity.this);
							}
						} catch (Exception e) {
							ToastUtil.show(YjfkActivity.this, "失败");
						}
					}
					@Override
					public void onFailure(Call<YjfkBean> call, Throwable t) {
						
					}
				});
			}else if (type.equals("xxph")) {
				XxphParam xxphParam=new XxphParam();
				xxphParam.setPrefer(editText.getText().toString().trim());
				xxphParam.setSid(sp.getString("user_id", null));
				xxphParam.setMobiletype("1");
				// Holds the encoded XxphParam for the insertXxph endpoint.
				String yjfkenstr=Base64Tool.encodedStr(xxphParam.toString());
				String uri=SystemDatas.GetService_URL("insertXxph")+yjfkenstr
						+SystemDatas.data(sp.getString("user_id",null),sp.getString("user_token",null), System.currentTimeMillis()+"");
				Call<YjfkBean> call=HelloWordModel.getInstance(YjfkActivity.this).insertXxph(uri);
				call.enqueue(new Callback<YjfkBean>() {
					@Override
					public void onResponse(Call<YjfkBean> call, Response<YjfkBean> response) {
						try {
							if (response.body().getMsg().equals("成功")) {
								ToastUtil.show(YjfkActivity.this, "修改学习偏好成功!");
								// Closes the screen only when the reply's msg matches the success
								// text.
								YjfkActivity.this.finish();
							}else if (response.body().getRet().equals("10003")) {
								Tools.LoginOutActivity(YjfkActivity.this);
							}
						} catch (Exception e) {
							ToastUtil.show(YjfkActivity.this, "失败");
						}
						
					}
					@Override
					public void onFailure(Call<YjfkBean> call, Throwable t) {
						
					}
				});
			}
			break;
		case R.id.setting_backl:
			// The back row closes the screen without sending anything.
			this.finish();
			break;
		default:
			break;
		}
		
	}

}
