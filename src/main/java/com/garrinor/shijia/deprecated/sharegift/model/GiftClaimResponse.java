package com.garrinor.shijia.deprecated.sharegift.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

/**
 * Claim result holding one shareInfo string, exposed only through getShareInfo.
 */
public class GiftClaimResponse implements ResponseBody {
    String shareInfo;

    public String getShareInfo() {
        return shareInfo;
    }
}
