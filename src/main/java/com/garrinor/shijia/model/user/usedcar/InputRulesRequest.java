/*
 * Parameterless request for the used-car order form items.
 */
package com.garrinor.shijia.model.user.usedcar;

import com.garrinor.shijia.model.base.RestRequest;

public class InputRulesRequest extends RestRequest {

    public InputRulesRequest() {
        super("usedcars/order/getOrderFormItems");
    }
}
