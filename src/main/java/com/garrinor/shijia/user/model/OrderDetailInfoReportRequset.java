/*
 * Builds the request that reports an order detail page view to userhavior/collect/orderdetail. It
 * sends the order id, user id, begin and end dates and page code as parameters, and pageType is
 * always set to orderdetail.
 */
package com.garrinor.shijia.user.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class OrderDetailInfoReportRequset extends RestRequest {

	public OrderDetailInfoReportRequset(String orderId,String userId,String beginDate,String endDate,String pageCode) {
		super("userhavior/collect/orderdetail");
	        new RestRequest("userhavior/collect/orderdetail");
	        parameters.put("orderId", orderId);
	        parameters.put("userId", userId);
	        parameters.put("beginDate", beginDate);
	        parameters.put("endDate", endDate);
	        parameters.put("pageCode", pageCode);
	        parameters.put("pageType", "orderdetail");
	}
    
}
