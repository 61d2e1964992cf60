/*
 * Builds the trydrive/order/create/mix request, sending only the cid value.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class PreDriveOrderRequest extends RestRequest {
    public PreDriveOrderRequest(String cid) {
        super("trydrive/order/create/mix");
        parameters.put("cid", cid);
    }
}
