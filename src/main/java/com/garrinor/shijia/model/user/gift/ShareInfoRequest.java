/*
 * Asks user/share/info for share content, sending businessInfo only when it is neither null nor
 * empty.
 */
package com.garrinor.shijia.model.user.gift;

import android.text.TextUtils;

import com.garrinor.shijia.model.base.RestRequest;

public class ShareInfoRequest extends RestRequest{

	public ShareInfoRequest(String businessInfo) {
		this.setCmd("user/share/info");
		if (!TextUtils.isEmpty(businessInfo))
			parameters.put("businessInfo", businessInfo);
	}

}
