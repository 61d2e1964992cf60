/*
 * Submits an evaluation of an order on trydrive/order/evaluate, sending the order id, type, tag
 * array and comment text as given, with no checks.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.RestRequest;

/**
 * 评价提交
 */
public class EvaluateDriverRequest extends RestRequest {
    public EvaluateDriverRequest(String orderId, String type, String[] tags, String comment) {
        super("trydrive/order/evaluate");
        parameters.put("orderId", orderId);
        parameters.put("type", type);
        parameters.put("tags", tags);
        parameters.put("comment", comment);
    }
}
