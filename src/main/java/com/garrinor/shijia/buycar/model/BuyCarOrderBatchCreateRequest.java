/*
 * Builds one request that creates or changes several car orders at once under
 * "operation/batchModifyCarOrder". A base create request's cityId is lifted to the top level, and
 * copies of its other parameters become entries of the "orders" list.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BuyCarOrderBatchCreateRequest extends RestRequest {

    public ArrayList<Map> getOrders() {
        return (ArrayList<Map>)parameters.get("orders");
    }

    public BuyCarOrderBatchCreateRequest(BuyCarOrderCreateRequest baseRequest ) {
        setCmd("operation/batchModifyCarOrder");

        // Shallow copy, so the removal below leaves the base request intact. Example: base
        // {cityId: 1, designId: A} gives top-level cityId 1 and orders [{designId: A}].
        HashMap orderPar = new HashMap(baseRequest.getParameters());
        parameters.put("cityId",orderPar.remove("cityId"));

        ArrayList<Map> orders = new ArrayList<Map>();
        put("orders", orders);
        orders.add(orderPar);
    }


    public void addAOrder(BuyCarOrderCreateRequest baseRequest,String designId,String exteriorColor ) {
        // Each added entry drops cityId and overrides designId and exteriorColor on a fresh copy
        // of the base parameters.
        HashMap orderPar = new HashMap(baseRequest.getParameters());
        orderPar.remove("cityId");
        orderPar.put("designId", designId);
        orderPar.put("exteriorColor", exteriorColor);

        getOrders().add(orderPar);
    }

}
