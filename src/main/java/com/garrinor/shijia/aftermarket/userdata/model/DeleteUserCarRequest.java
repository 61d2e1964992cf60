/*
 * Builds the delete-car request, carrying the given car id as its carId parameter.
 */
package com.garrinor.shijia.aftermarket.userdata.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class DeleteUserCarRequest extends RestRequest {
    public DeleteUserCarRequest(String carId) {
        setCmd("userdata/car/delete");
        parameters.put("carId", carId);
    }
}
