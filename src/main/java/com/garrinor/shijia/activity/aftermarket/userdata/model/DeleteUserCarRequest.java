/*
 * Builds a userdata/car/delete request that carries the id of the car to remove as carId.
 */
package com.garrinor.shijia.activity.aftermarket.userdata.model;

import com.garrinor.shijia.model.base.RestRequest;

public class DeleteUserCarRequest extends RestRequest {
    public DeleteUserCarRequest(String carId) {
        setCmd("userdata/car/delete");
        parameters.put("carId", carId);
    }
}
