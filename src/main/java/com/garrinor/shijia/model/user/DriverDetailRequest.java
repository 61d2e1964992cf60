/*
 * Fetches a car owner's details; the driverId argument is sent under the carOwnerId key on
 * identity/carowner/detail.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.RestRequest;

/**
 * 获取司机详情
 */
public class DriverDetailRequest extends RestRequest {
    public DriverDetailRequest(String driverId) {
        super("identity/carowner/detail");
        parameters.put("carOwnerId", driverId);
    }
}
