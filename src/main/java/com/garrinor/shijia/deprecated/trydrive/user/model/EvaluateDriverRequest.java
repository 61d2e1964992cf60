/*
 * Builds the trydrive/order/evaluate request from an order id, an evaluation type, tag ids and a
 * free-text comment.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class EvaluateDriverRequest extends RestRequest {
    /*type：评价的类型*/
    public EvaluateDriverRequest(String orderId,String type, String[] tagIds, String comment) {
        super("trydrive/order/evaluate");
        parameters.put("orderId",orderId);
        parameters.put("type",type);
        // The tag ids go out as an array under the tags key.
        parameters.put("tags",tagIds);
        parameters.put("comment",comment);
    }

}
