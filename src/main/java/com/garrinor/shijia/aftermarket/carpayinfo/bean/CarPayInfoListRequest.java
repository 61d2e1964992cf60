/*
 * Request for the user's car list: command userdata/car/info, with source fixed to VIOLATION.
 * AfterMarketSelectPayInfoCarActivity sends it to fill its list.
 */
package com.garrinor.shijia.aftermarket.carpayinfo.bean;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class CarPayInfoListRequest extends RestRequest {
    public CarPayInfoListRequest() {
        setCmd("userdata/car/info");
        parameters.put("source", "VIOLATION");
    }
}
