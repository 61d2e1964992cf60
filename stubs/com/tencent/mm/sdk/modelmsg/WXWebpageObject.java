// Stand-in for the WeChat SDK's (com.tencent.mm.sdk) WXWebpageObject: a web page link to share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
