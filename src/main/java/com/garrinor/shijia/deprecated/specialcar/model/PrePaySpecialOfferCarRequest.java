/*
 * Builds the grab-car payment-encoding request for one activity and payment type.
 */
package com.garrinor.shijia.deprecated.specialcar.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class PrePaySpecialOfferCarRequest extends RestRequest {
    public PrePaySpecialOfferCarRequest(String acId, Integer paymentTypeId) {
        setCmd("market/activity/grabcar/pay/encode");
        parameters.put("acId", acId);
        // String concatenation turns a null paymentTypeId into the text "null".
        parameters.put("paymentTypeId", paymentTypeId + "");
    }
}
