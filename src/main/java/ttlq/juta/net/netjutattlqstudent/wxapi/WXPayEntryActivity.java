package ttlq.juta.net.netjutattlqstudent.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ttlq.juta.net.netjutattlqstudent.QrddActivity;
import ttlq.juta.net.netjutattlqstudent.QrddGkkActivity;

/**
 * WeChat starts this screen with the pay result. A paid result (errCode 0) is what the order
 * screens poll for in isPaySuccess; any other result leaves the order unpaid and says so, as the
 * Alipay path does (-2: the user cancelled).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == 0) {
            QrddActivity.isPaySuccess = 1;
            QrddGkkActivity.isPaySuccess = 1;
        } else {
            Toast.makeText(this, resp.errCode == -2 ? "支付已取消" : "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
