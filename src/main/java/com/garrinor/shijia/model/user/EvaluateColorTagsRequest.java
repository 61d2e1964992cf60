/*
 * Asks for the evaluation tags of one order by sending its id on trydrive/evaluate/list.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.RestRequest;

/**
 * 评价标签请求
 */
public class EvaluateColorTagsRequest extends RestRequest {
    public EvaluateColorTagsRequest(String orderId) {
        super("trydrive/evaluate/list");
        parameters.put("orderId", orderId);
    }
}
