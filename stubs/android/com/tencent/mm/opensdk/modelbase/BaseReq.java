// Stand-in for the WeChat open SDK's BaseReq (billing, not served): what IWXAPI.sendReq takes.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
