/*
 * Sends a share code to user/share/code/redeem.
 */
package com.garrinor.shijia.model.user.gift;

import com.garrinor.shijia.model.base.RestRequest;

public class CodeRedeemRequest extends RestRequest{

	public CodeRedeemRequest(String shareCode){
		super("user/share/code/redeem");
		parameters.put("shareCode", shareCode);
	}
}
