/*
 * Builds the user/share/code/redeem request, sending the given code under the shareCode parameter.
 */
package com.garrinor.shijia.deprecated.sharegift.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

/**
 * 兑换分享码
 */
public class CodeRedeemRequest extends RestRequest {

    public CodeRedeemRequest(String shareCode) {
        super("user/share/code/redeem");
        parameters.put("shareCode", shareCode);
    }
}
