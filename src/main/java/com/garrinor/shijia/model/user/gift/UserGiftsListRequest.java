/*
 * Asks user/gift for the user's gifts, with no extra parameters, and names UserGiftsListResponse
 * as the parser.
 */
package com.garrinor.shijia.model.user.gift;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;

public class UserGiftsListRequest extends ListRequest{

	public UserGiftsListRequest() {
		this.setCmd("user/gift");
	}

	@Override
	public Class<? extends ListResponseBody> getListResponseClass() {
		return UserGiftsListResponse.class;
	}

}
