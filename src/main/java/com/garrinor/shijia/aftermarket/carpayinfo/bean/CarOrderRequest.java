/*
 * Builds the order submission request: command userdata/car/pay/order/info. It sends the order
 * info, payment type id, both licence values and the owner's name and phone as string parameters.
 * PreCarOrderRequest uses the same command but sends orderInfo alone.
 */
package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class CarOrderRequest extends RestRequest {
    public CarOrderRequest(String orderInfo, String paymentTypeId, String drivingLicense,String driverLicense,String carOwner,String carOwnerPhone) {
        setCmd("userdata/car/pay/order/info");
        parameters.put("orderInfo", orderInfo);
        parameters.put("paymentTypeId", paymentTypeId);
        parameters.put("drivingLicense", drivingLicense);
        parameters.put("driverLicense",driverLicense);
        parameters.put("carOwner",carOwner);
        parameters.put("carOwnerPhone",carOwnerPhone);

    }


}
