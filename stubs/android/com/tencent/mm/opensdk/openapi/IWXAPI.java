// Stand-in for the WeChat open SDK's IWXAPI (billing, not served).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands the request to WeChat, which answers by starting the app's wxapi.WXPayEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Passes the answer WeChat put in the intent to the handler; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
