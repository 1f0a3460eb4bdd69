package ttlq.juta.net.netjutattlqstudent.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import ttlq.juta.net.netjutattlqstudent.QrddActivity;
import ttlq.juta.net.netjutattlqstudent.QrddGkkActivity;

/**
 * WeChat starts this screen with the pay result. A paid result (errCode 0) is what the order
 * screens poll for in isPaySuccess; any other result leaves them waiting.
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
        }
    }
}
