/*
 * Confirms an order for one item described by Intent extras, lets the user choose WeChat Pay or
 * Alipay and optionally a coupon, then starts payment. statu records the choice: [1,0] for WeChat,
 * the default, and [0,1] for Alipay. A coupon comes back from the request-code-1 activity result;
 * its id is sent as discountid with either payment request and the shown totals are recomputed.
 * The WeChat path hands a PayReq to IWXAPI and then checks the static isPaySuccess on each
 * chronometer tick, opening OrderActivity once it is 1. The Alipay path runs PayTask.payV2 on a
 * worker thread and posts the result to mHandler, which reports it on the main thread.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ttlq.juta.net.netjutattlqstudent.bean.AliPayBean;
import ttlq.juta.net.netjutattlqstudent.bean.AliPayParam;
import ttlq.juta.net.netjutattlqstudent.bean.WxPayBean;
import ttlq.juta.net.netjutattlqstudent.bean.WxPayParam;
import ttlq.juta.net.netjutattlqstudent.utils.AuthResult;
import ttlq.juta.net.netjutattlqstudent.utils.Base64Tool;
import ttlq.juta.net.netjutattlqstudent.utils.HelloWordModel;
import ttlq.juta.net.netjutattlqstudent.utils.PayResult;
import ttlq.juta.net.netjutattlqstudent.utils.SystemDatas;
import ttlq.juta.net.netjutattlqstudent.utils.Tools;

/**
 * 确认订单
 */
@SuppressLint("HandlerLeak")
public class QrddActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_wx, img_zfb;
    private TextView txt_js, txt_total, txt_sfje, txt_yh, txt_je, txt_jg, txt_name, txt_yhj;
    private RelativeLayout rela_yhj;
    /**
     * Index 0 stands for WeChat and index 1 for Alipay; each tap sets one to 1 and the other to 0.
     */
    private int[] statu = new int[2];
    private Chronometer chro;
    private Button but;
    /**
     * kjid is sent as mpid and packgename as cname in both payment requests.
     */
    private String kjid, packgename;
    private SharedPreferences sp;
    private IWXAPI msgApi;
    private LinearLayout ptgroup_back_linear;
    /**
     * Static so it can be set outside this instance; the tick listener resets it to 0 after acting
     * on it, so the next order starts unpaid.
     */
    public static int isPaySuccess;
    /**
     * Price string from the extras, parsed as a double only when a coupon is applied.
     */
    private String jine;
    /**
     * Empty until a coupon result arrives; sent as discountid whether or not one was chosen.
     */
    private String result_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrdd);
        TtlqApplication.getmInstance().onActivityCreate(this);
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        // registerApp runs here, once, before any sendReq on this IWXAPI.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        msgApi.registerApp("YOUR_WX_APP_ID");
        img_wx = findViewById(R.id.img_wx);
        img_zfb = findViewById(R.id.img_zfb);
        txt_js = findViewById(R.id.txt_js);
        txt_total = findViewById(R.id.txt_total);
        txt_sfje = findViewById(R.id.txt_sfje);
        txt_yh = findViewById(R.id.txt_yh);
        txt_je = findViewById(R.id.txt_je);
        txt_jg = findViewById(R.id.txt_jg);
        txt_name = findViewById(R.id.txt_name);
        rela_yhj = findViewById(R.id.rela_yhj);
        txt_yhj = findViewById(R.id.txt_yhj);
        chro = findViewById(R.id.chro);
        but = findViewById(R.id.but);
        ptgroup_back_linear = findViewById(R.id.ptgroup_back_linear);
        img_wx.setOnClickListener(this);
        img_zfb.setOnClickListener(this);
        rela_yhj.setOnClickListener(this);
        but.setOnClickListener(this);
        ptgroup_back_linear.setOnClickListener(this);
        // An exception while reading extras is swallowed, so fields set before it keep their
        // values and the rest stay unset.
        try {
            kjid = getIntent().getStringExtra("kjid");
            packgename = getIntent().getStringExtra("packgename");
            txt_name.setText(getIntent().getStringExtra("name") + "   " + getIntent().getStringExtra("sc") + "分钟");
            jine = getIntent().getStringExtra("jine");
            txt_jg.setText("￥ " + getIntent().getStringExtra("jine"));
            txt_je.setText("￥ " + getIntent().getStringExtra("jine"));
            txt_js.setText(getIntent().getStringExtra("js"));
            txt_total.setText(jine);
        } catch (Exception e) {

        }
        // WeChat is selected by default.
        statu[0] = 1;
        statu[1] = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the coupon picker's result is handled; a null data intent throws into the empty
        // catch and leaves the display unchanged.
        if (requestCode == 1) {
            try {
                result_id = data.getExtras().getString("yhj_id");
                String yhjJine = data.getExtras().getString("yhj_jine");
                String yhjName = data.getExtras().getString("yhj_name");
                // result_id is assigned before this check, so a null yhj_id still replaces any
                // earlier coupon id even though the display is left as it was.
                if (result_id != null) {
                    txt_yhj.setText(yhjName);
                    txt_yh.setText("- ￥ " + yhjJine);
                    // With jine "100" and yhj_jine "20" this shows "￥ 80.0", since a double always
                    // prints a decimal part; the difference is rounded to the fen, so "29.9" less
                    // "10.1" shows "19.8". A coupon larger than the price gives a negative amount.
                    txt_sfje.setText("￥ " + Math.round((Double.parseDouble(jine) - Double.parseDouble(yhjJine)) * 100) / 100.0);
                    // txt_total gets the same rounded amount without the currency prefix; if
                    // either value fails to parse, the coupon name and discount are already shown
                    // but both totals stay unchanged.
                    txt_total.setText(Math.round((Double.parseDouble(jine) - Double.parseDouble(yhjJine)) * 100) / 100.0 + "");
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_wx:
                statu[0] = 1;
                statu[1] = 0;
                img_wx.setImageResource(R.drawable.icon_xz_s);
                img_zfb.setImageResource(R.drawable.icon_xz_n);
                break;
            case R.id.img_zfb:
                statu[0] = 0;
                statu[1] = 1;
                img_wx.setImageResource(R.drawable.icon_xz_n);
                img_zfb.setImageResource(R.drawable.icon_xz_s);
                break;
            case R.id.rela_yhj:
                // Request code 1 matches the check in onActivityResult.
                startActivityForResult(new Intent(this, JActivity.class), 1);
                break;
            case R.id.ptgroup_back_linear:
                finish();
                break;
            case R.id.but:
                // Only statu[0] is tested, so any state other than WeChat goes to Alipay.
                if (statu[0] == 1) {
                    WxPayParam wxPayParam = new WxPayParam();
                    wxPayParam.setMobiletype("1");
                    wxPayParam.setSid(sp.getString("user_id", null));
                    wxPayParam.setCname(packgename);
                    wxPayParam.setDiscountid(result_id);
                    wxPayParam.setMpid(kjid);
                    String s = Base64Tool.encodedStr(wxPayParam.toString());
                    Call<WxPayBean> bean = HelloWordModel.getInstance(QrddActivity.this).wxPay(
                            SystemDatas.GetService_URL("wxPay") + s +
                                    SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + ""));
                    bean.enqueue(new Callback<WxPayBean>() {
                        @Override
                        public void onResponse(Call<WxPayBean> call, Response<WxPayBean> response) {
                            // A response with no body is treated like a network failure and shows
                            // "支付失败".
                            if (response.body() == null) { onFailure(call, null); return; }
                            if (response.body().getMsg().equals("成功")) {
                                // The request is filled from the server's response fields; only
                                // packageValue is fixed here as "Sign=WXPay".
                                final PayReq request = new PayReq();
                                request.appId = response.body().getData().getAppid();
                                request.partnerId = response.body().getData().getPartnerid();
                                request.prepayId = response.body().getData().getPrepayid();
                                request.nonceStr = response.body().getData().getNoncestr();
                                request.timeStamp = response.body().getData().getTimestamp();
                                request.packageValue = "Sign=WXPay";
                                request.sign = response.body().getData().getSign();
                                msgApi.sendReq(request);
                                // The chronometer serves as a once-per-second timer; its base is
                                // reset to now before starting.
                                chro.setBase(SystemClock.elapsedRealtime());
                                chro.start();
                                chro.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                                    @Override
                                    public void onChronometerTick(Chronometer chronometer) {
                                        // When the flag is 1, the timer stops, the order list
                                        // opens, the flag returns to 0 and this screen closes.
                                        if (isPaySuccess == 1) {
                                            chro.stop();
                                            Intent intent = new Intent(QrddActivity.this, OrderActivity.class);
                                            startActivity(intent);
                                            isPaySuccess = 0;
                                            finish();
                                        }
                                    }
                                });
                            } else {
                                // Ret "10003" signs the user out; other failures give no feedback.
                                if (response.body().getRet().equals("10003")) {
                                    Tools.LoginOutActivity(QrddActivity.this);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<WxPayBean> call, Throwable t) {
                            Toast.makeText(QrddActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    AliPayParam aliPayParam = new AliPayParam();
                    aliPayParam.setMobiletype("1");
                    aliPayParam.setSid(sp.getString("user_id", null));
                    aliPayParam.setCname(packgename);
                    aliPayParam.setDiscountid(result_id);
                    aliPayParam.setMpid(kjid);
                    String s = Base64Tool.encodedStr(aliPayParam.toString());
                    Call<AliPayBean> bean = HelloWordModel.getInstance(QrddActivity.this).aliPay(
                            SystemDatas.GetService_URL("aliPay") + s +
                                    SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + ""));
                    bean.enqueue(new Callback<AliPayBean>() {
                        @Override
                        public void onResponse(Call<AliPayBean> call, Response<AliPayBean> response) {
                            if (response.body() == null) { onFailure(call, null); return; }
                            if (response.body().getMsg().equals("成功")) {
                                try {
                                    // The response data's toString form is passed to payV2 as the
                                    // order string.
                                    final String orderInfo = response.body().getData().toString();
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            // payV2 blocks until the Alipay flow returns, which is
                                            // why it runs on its own thread; true asks the SDK to
                                            // show its loading indicator.
                                            PayTask alipay = new PayTask(QrddActivity.this);
                                            Map<String, String> result = alipay.payV2(orderInfo, true);
                                            Log.i("msp", result.toString());
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            // Posting to mHandler moves the result back to the
                                            // main thread, where the toasts and startActivity run.
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } catch (Exception e) {

                                }
                            } else {
                                if (response.body().getRet().equals("10003")) {
                                    Tools.LoginOutActivity(QrddActivity.this);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AliPayBean> call, Throwable t) {
                            Toast.makeText(QrddActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                }
        }
    }

    /**
     * Message codes for mHandler; this class posts only SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                // Success is judged by resultStatus alone.
                String resultStatus = payResult.getResultStatus();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(QrddActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    // Unlike the WeChat path, this branch does not finish the activity, so going
                    // back returns to this screen.
                    Intent intent = new Intent(QrddActivity.this, OrderActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(QrddActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == SDK_AUTH_FLAG) {
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                String resultStatus = authResult.getResultStatus();

                // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    Toast.makeText(QrddActivity.this, "授权成功", Toast.LENGTH_SHORT).show();

                } else {
                    // 其他状态值则为授权失败
                    Toast.makeText(QrddActivity.this, "授权失败", Toast.LENGTH_SHORT).show();

                }
            }
        }
    };
}
