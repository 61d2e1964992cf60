/*
 * Holds an order id and an order status string, each read through a getter.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.BaseRestResponse;

public class BuyCarOrderCreateResponse implements BaseRestResponse {
    String id;
    String orderStatus;


    public String getId() {
        return id;
    }


    public String getOrderStatus() {
        return orderStatus;
    }

}
