/*
 * Builds the grab-car info request for one activity id; the info screen parses its response as
 * SpecialOfferCarOrder.
 */
package com.garrinor.shijia.deprecated.specialcar.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class SpecialOfferCarInfoRequest extends RestRequest {
    public SpecialOfferCarInfoRequest(String acId) {
        setCmd("market/activity/grabcar/info");
        parameters.put("acId", acId);
    }
}
