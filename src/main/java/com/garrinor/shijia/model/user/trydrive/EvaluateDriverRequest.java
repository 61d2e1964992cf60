/*
 * Builds the request that submits a driver evaluation to "trydrive/order/evaluate", with order id,
 * type, tags and comment as parameters.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.RestRequest;

public class EvaluateDriverRequest extends RestRequest {

    /**
     * 司机评价
     */
    public EvaluateDriverRequest(String orderId, String type, String[] tags, String comment) {
        super("trydrive/order/evaluate");
        parameters.put("orderId", orderId);
        parameters.put("type", type);
        // Tags go in as the array itself, not as joined text.
        parameters.put("tags", tags);
        parameters.put("comment", comment);
    }
}
