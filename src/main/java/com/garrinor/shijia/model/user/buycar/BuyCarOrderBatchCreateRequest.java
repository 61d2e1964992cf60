/*
 * Turns an order-create request into a batch: cityId moves to the top level, and each order's
 * other parameters become a map in the "orders" list.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.RestRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BuyCarOrderBatchCreateRequest extends RestRequest {

	public ArrayList<Map> getOrders() {
		return (ArrayList<Map>) parameters.get("orders");
	}

	/**
	 * For example, the create parameters {cityId: c, designId: d1} become {cityId: c, orders:
	 * [{designId: d1}]}.
	 */
	public BuyCarOrderBatchCreateRequest(BuyCarOrderCreateRequest buyCarOrderCreateRequest) {
		super();
		setCmd("operation/batchCarOrder");
		HashMap<String, Object> paramAll = new HashMap<>(buyCarOrderCreateRequest.getParameters());

		parameters.put("cityId", paramAll.remove("cityId"));
		ArrayList<Map> orders = new ArrayList<>();
		put("orders", orders);
		orders.add(paramAll);
	}

	/**
	 * Copies the request, drops cityId and overrides the design and color, so calling
	 * addAOrder(req, d2, blue) appends d2 and blue along with req's other fields.
	 */
	public void addAOrder(BuyCarOrderCreateRequest buyCarOrderCreateRequest, String designId, String exteriorColor) {
		HashMap<String, Object> paramAll = new HashMap<>(buyCarOrderCreateRequest.getParameters());
		paramAll.remove("cityId");
		paramAll.put("designId", designId);
		paramAll.put("exteriorColor", exteriorColor);
		getOrders().add(paramAll);
	}

}
