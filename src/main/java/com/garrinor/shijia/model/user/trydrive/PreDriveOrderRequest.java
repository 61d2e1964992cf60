/*
 * Request to "trydrive/order/create/mix", sent with one cid parameter.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.RestRequest;

public class PreDriveOrderRequest extends RestRequest {

    public PreDriveOrderRequest(final String cid) {
        super("trydrive/order/create/mix");
        parameters.put("cid", cid);
    }
}
