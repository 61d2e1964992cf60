/*
 * An order variant that implements CacheResponse, with the same valid time of 20 as BuyCarOrder.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.CacheResponse;

public class BuyCarOrderCacheResponse extends BuyCarOrder implements CacheResponse {
	public BuyCarOrderCacheResponse(String id) {
		super(id);
	}
	@Override
	public int getValidTime() {
		return 20;
	}
}
