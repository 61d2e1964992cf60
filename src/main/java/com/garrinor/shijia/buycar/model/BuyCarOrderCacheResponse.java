/*
 * Cacheable form of the order: it adds the CacheResponse marker and keeps the same validity value
 * of 20.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.CacheResponse;

public class BuyCarOrderCacheResponse extends BuyCarOrder implements CacheResponse {

    public BuyCarOrderCacheResponse(String orderId) {
        super(orderId);

    }

    @Override
    public int getValidTime() {
        return 20;
    }
}
