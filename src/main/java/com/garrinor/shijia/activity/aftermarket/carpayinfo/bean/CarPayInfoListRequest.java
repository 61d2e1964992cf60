/*
 * Requests the user's car list with source set to VIOLATION; SelectPayInfoCarActivity sends it to
 * fill its list.
 */
package com.garrinor.shijia.activity.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.model.base.RestRequest;

public class CarPayInfoListRequest extends RestRequest {
    public CarPayInfoListRequest() {
        setCmd("userdata/car/info");
        parameters.put("source", "VIOLATION");
    }
}
