/*
 * Builds the trydrive/evaluate/list request for an order, sending only its orderId.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class EvaluateColorTagsRequest extends RestRequest {

    public EvaluateColorTagsRequest(String orderId) {
        super("trydrive/evaluate/list");
        parameters.put("orderId",orderId);
    }
}
