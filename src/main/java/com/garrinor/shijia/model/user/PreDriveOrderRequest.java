/*
 * Sends only the given cid on trydrive/order/create/mix, with no other parameters.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.RestRequest;

public class PreDriveOrderRequest extends RestRequest {

    public PreDriveOrderRequest(String cid) {
        super("trydrive/order/create/mix");
        parameters.put("cid", cid);
    }

}
