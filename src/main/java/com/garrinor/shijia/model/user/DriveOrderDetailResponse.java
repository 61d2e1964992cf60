package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.DriveOrder;
import com.garrinor.shijia.model.base.BaseRestResponse;

/**
 * 订单详情响应
 */
public class DriveOrderDetailResponse extends DriveOrder implements BaseRestResponse {

}
