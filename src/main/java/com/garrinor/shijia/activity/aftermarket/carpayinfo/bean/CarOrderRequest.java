/*
 * Builds the full pay order request, sending the order info with the chosen payment type, both
 * licence values and the owner's name and phone.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.model.base.RestRequest;

public class CarOrderRequest extends RestRequest {
    public CarOrderRequest(String orderInfo, String paymentTypeId,
                           String drivingLicense, String driverLicense,
                           String carOwner, String carOwnerPhone) {
        // Same command as PreCarOrderRequest, which sends only orderInfo; this request adds the
        // payment and owner fields.
        setCmd("userdata/car/pay/order/info");
        parameters.put("orderInfo", orderInfo);
        parameters.put("paymentTypeId", paymentTypeId);
        parameters.put("drivingLicense", drivingLicense);
        parameters.put("driverLicense", driverLicense);
        parameters.put("carOwner", carOwner);
        parameters.put("carOwnerPhone", carOwnerPhone);
    }
}
