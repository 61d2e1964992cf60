/*
 * A REST request whose only setup is its fixed endpoint path.
 */
package com.garrinor.shijia.usedcar.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class InputRulesRequest extends RestRequest {

    public InputRulesRequest(){
        super("usedcars/order/getOrderFormItems");
    }
}
