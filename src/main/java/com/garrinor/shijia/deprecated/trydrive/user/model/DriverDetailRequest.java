/*
 * Builds the identity/carowner/detail request, sending the given driver id under the carOwnerId
 * key.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class DriverDetailRequest extends RestRequest {
    public DriverDetailRequest(String driverId) {
        super("identity/carowner/detail");
        parameters.put("carOwnerId", driverId);
    }
}
