// Stand-in for the WeChat SDK's (com.tencent.mm.sdk) BaseReq: the request the app hands to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
    public String transaction;
}
