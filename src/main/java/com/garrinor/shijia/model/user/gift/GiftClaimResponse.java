/*
 * Carries the shareInfo string returned after a gift claim.
 */
package com.garrinor.shijia.model.user.gift;

import com.garrinor.shijia.model.base.ResponseBody;

public class GiftClaimResponse implements ResponseBody{

	String				shareInfo;

	public String getShareInfo() {
		return shareInfo;
	}
	
	
	
}
