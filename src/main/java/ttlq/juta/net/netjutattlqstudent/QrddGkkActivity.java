/*
 * Confirms an order for the item identified by the kjid extra and pays for it through WeChat Pay
 * or Alipay. onCreate reads the name, amount and id from the intent and preselects WeChat. onClick
 * records the chosen channel in statu and, on the pay button, sends a Base64-encoded order request
 * to the matching server endpoint. A WeChat reply becomes a PayReq sent to the WeChat app, after
 * which a chronometer polls the static isPaySuccess flag to close the screen. An Alipay reply's
 * order string is paid on a background thread, and mHandler shows the outcome on the main thread.
 */
package ttlq.juta.net.netjutattlqstudent;

import android.annotation.SuppressLint;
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
import ttlq.juta.net.netjutattlqstudent.bean.AliPayGkkParam;
import ttlq.juta.net.netjutattlqstudent.bean.WxPayGkkBean;
import ttlq.juta.net.netjutattlqstudent.bean.WxPayGkkParam;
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
public class QrddGkkActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for mHandler: SDK_PAY_FLAG carries the Alipay payV2 result map, and
     * SDK_AUTH_FLAG selects the authorization branch.
     */
    private final static int SDK_PAY_FLAG = 1;
    private final static int SDK_AUTH_FLAG = 2;

    private SharedPreferences sp;
    private IWXAPI msgApi;
    /**
     * Channel selection as two flags, index 0 for WeChat and index 1 for Alipay, with exactly one
     * set to 1; the pay button reads only index 0, so any state other than WeChat pays through
     * Alipay.
     */
    private int[] statu = new int[2];
    /**
     * jine is the amount text from the intent, displayed without parsing; kjid is the id sent as
     * pubcid in both payment requests.
     */
    private String jine, kjid;

    private ImageView img_wx,//微信 选中状态
            img_zfb;//支付宝 选中状态
    private RelativeLayout rela_yhj;
    private TextView txt_total,//总课程 总金钱
            txt_sfje,//实付金额
            txt_yh,// 已优惠
            txt_je,//减 钱
            txt_jg,//价格
            txt_name,//课程name
            txt_yhj;//优惠券
    private LinearLayout ptgroup_back_linear;//返回按键
    private Button but;//付款

    /**
     * Completion flag for WeChat payments; being public and static it outlives this instance and
     * is writable from outside the class, and the chronometer tick treats 1 as paid.
     */
    public static int isPaySuccess;
    /**
     * Serves as a once-per-second poll of isPaySuccess after a WeChat payment request is sent.
     */
    private Chronometer chro;//计时器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrddgkk);

        TtlqApplication.getmInstance().onActivityCreate(QrddGkkActivity.this);
        // The JuTa preferences hold user_id and user_token, which each payment request reads at
        // click time rather than once here.
        sp = getSharedPreferences("JuTa", MODE_PRIVATE);
        // Created and registered once per screen so that msgApi.sendReq can later hand a PayReq to
        // WeChat.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        msgApi.registerApp("YOUR_WX_APP_ID");

        img_wx = findViewById(R.id.img_wx);
        img_zfb = findViewById(R.id.img_zfb);
        txt_total = findViewById(R.id.txt_total);
        txt_sfje = findViewById(R.id.txt_sfje);
        txt_yh = findViewById(R.id.txt_yh);
        txt_je = findViewById(R.id.txt_je);
        txt_jg = findViewById(R.id.txt_jg);
        txt_name = findViewById(R.id.txt_name);
        chro = findViewById(R.id.chro);
        rela_yhj = findViewById(R.id.rela_yhj);
        txt_yhj = findViewById(R.id.txt_yhj);
        but = findViewById(R.id.but);
        ptgroup_back_linear = findViewById(R.id.ptgroup_back_linear);

        img_wx.setOnClickListener(this);
        img_zfb.setOnClickListener(this);
        rela_yhj.setOnClickListener(this);
        but.setOnClickListener(this);
        ptgroup_back_linear.setOnClickListener(this);

        kjid = getIntent().getStringExtra("kjid");
        txt_name.setText(getIntent().getStringExtra("name"));
        jine = getIntent().getStringExtra("jine");
        // The same amount string fills both the deduction label and the total.
        txt_je.setText("- ￥ " + jine);
        txt_total.setText(jine);

        // WeChat is the default channel; the selection icons change only when the user taps one.
        statu[0] = 1;
        statu[1] = 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_wx://选择微信
                statu[0] = 1;
                statu[1] = 0;
                img_wx.setImageResource(R.drawable.icon_xz_s);
                img_zfb.setImageResource(R.drawable.icon_xz_n);
                break;
            case R.id.img_zfb://选择支付宝
                statu[0] = 0;
                statu[1] = 1;
                img_wx.setImageResource(R.drawable.icon_xz_n);
                img_zfb.setImageResource(R.drawable.icon_xz_s);
                break;
            case R.id.but:// 付款
                // Both branches send the same three fields (mobiletype 1, purcherid from user_id,
                // pubcid from kjid); only the endpoint name and the reply type differ.
                if (statu[0] == 1) {//微信

                    WxPayGkkParam wxPayGkkParam = new WxPayGkkParam();
                    wxPayGkkParam.setMobiletype("1");
                    wxPayGkkParam.setPurcherid(sp.getString("user_id", null));
                    wxPayGkkParam.setPubcid(kjid);

                    // The parameter object's toString output is Base64-encoded and appended to the
                    // endpoint URL, followed by SystemDatas.data built from the user id, the token
                    // and the current time in milliseconds, so the whole request travels in the
                    // URL.
                    String encodeToString = Base64Tool.encodedStr(wxPayGkkParam.toString());
                    HelloWordModel.getInstance(QrddGkkActivity.this).wxPayGkk(
                            SystemDatas.GetService_URL("wxPayGkk") + encodeToString +
                                    SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")).enqueue(new Callback<WxPayGkkBean>() {
                        @Override
                        public void onResponse(Call<WxPayGkkBean> call, Response<WxPayGkkBean> response) {
                            // A msg of 成功 means the server returned prepay data, whose fields are
                            // copied one to one into the WeChat PayReq.
                            if (response.body().getMsg().equals("成功")) {
                                PayReq request = new PayReq();
                                request.appId = response.body().getData().getAppid();
                                request.partnerId = response.body().getData().getPartnerid();
                                request.prepayId = response.body().getData().getPrepayid();
                                request.nonceStr = response.body().getData().getNoncestr();
                                request.timeStamp = response.body().getData().getTimestamp();
                                // packageValue is a fixed literal; every other field comes from
                                // the server reply.
                                request.packageValue = "Sign=WXPay";
                                request.sign = response.body().getData().getSign();

                                msgApi.sendReq(request);

                                // Resetting the base on each successful request restarts the ticks
                                // from now; each tick checks isPaySuccess.
                                chro.setBase(SystemClock.elapsedRealtime());
                                chro.start();
                                chro.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                                    @Override
                                    public void onChronometerTick(Chronometer chronometer) {
                                        // When the flag reads 1, the ticker stops, the flag goes
                                        // back to 0 so a later order's screen does not close at
                                        // once, and the activity finishes.
                                        if (isPaySuccess == 1) {
                                            chro.stop();
                                            isPaySuccess = 0;
                                            finish();
                                        }
                                    }
                                });

                            } else {
                                // Ret 10003 sends the user to the logout flow; any other
                                // non-success reply leaves the screen unchanged.
                                if (response.body().getRet().equals("10003")) {
                                    Tools.LoginOutActivity(QrddGkkActivity.this);
                                    return;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<WxPayGkkBean> call, Throwable t) {

                        }

                    });
                } else {
                    // Alipay branch: the same fields go to the aliPayGkk endpoint, and the reply's
                    // data becomes the order string.
                    AliPayGkkParam aliPayGkkParam = new AliPayGkkParam();
                    aliPayGkkParam.setMobiletype("1");
                    aliPayGkkParam.setPurcherid(sp.getString("user_id", null));
                    aliPayGkkParam.setPubcid(kjid);
                    String encodeToString = Base64Tool.encodedStr(aliPayGkkParam.toString());
                    HelloWordModel.getInstance(QrddGkkActivity.this).aliPayGkk(
                            SystemDatas.GetService_URL("aliPayGkk") + encodeToString +
                                    SystemDatas.data(sp.getString("user_id", null), sp.getString("user_token", null), System.currentTimeMillis() + "")
                    ).enqueue(new Callback<AliPayBean>() {
                        @Override
                        public void onResponse(Call<AliPayBean> call, Response<AliPayBean> response) {

                            if (response.body().getMsg().equals("成功")) {
                                try {
                                    // The string form of the reply's data object is what payV2
                                    // receives as its order info.
                                    final String orderInfo = response.body().getData().toString();
                                    // payV2 blocks until the Alipay flow ends, so it runs on a new
                                    // thread, and its result map goes to mHandler instead of
                                    // touching views from that thread.
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(QrddGkkActivity.this);
                                            Map<String, String> result = alipay.payV2(orderInfo, true);
                                            Log.i("msp", result.toString());

                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    // 在后台线程中调用支付
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } catch (Exception e) {

                                }
                            } else {
                                if (response.body().getRet().equals("10003")) {
                                    Tools.LoginOutActivity(QrddGkkActivity.this);
                                    return;
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<AliPayBean> call, Throwable t) {

                        }
                    });
                }

                break;
            case R.id.ptgroup_back_linear://返回
                finish();
                break;
        }
    }

    /**
     * Bound to the main thread that created the activity, so it can show toasts and finish the
     * screen for results posted from the payment thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the raw result map; only resultStatus decides which toast is
                    // shown.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(QrddGkkActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On Alipay success the screen closes right here; unlike the WeChat path,
                        // no shared flag is involved.
                        finish();
                    } else {
                        // Any other status shows 支付失败 and leaves the screen open, so the pay
                        // button can be pressed again.
                        Toast.makeText(QrddGkkActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(QrddGkkActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(QrddGkkActivity.this, "授权失败", Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };


}
