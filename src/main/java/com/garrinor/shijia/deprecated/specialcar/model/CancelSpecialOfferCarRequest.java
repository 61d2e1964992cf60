/*
 * Builds the grab-car cancel request, with the activity id as its only parameter, acId.
 */
package com.garrinor.shijia.deprecated.specialcar.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class CancelSpecialOfferCarRequest extends RestRequest {
    public CancelSpecialOfferCarRequest(String acId) {
        setCmd("market/activity/grabcar/cancel");
        parameters.put("acId", acId);
    }
}
