/*
 * Builds the grab-car registration request, sending the activity id with the applicant's name,
 * mobile phone and ID number as four string parameters.
 */
package com.garrinor.shijia.deprecated.specialcar.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class OrderSpecialCarRequest extends RestRequest {
    public OrderSpecialCarRequest(String acId, String name, String mobilePhone, String idNO) {
        setCmd("market/activity/grabcar/reg");
        parameters.put("acId", acId);
        parameters.put("name", name);
        parameters.put("mobilePhone", mobilePhone);
        parameters.put("idNO", idNO);
    }
}
