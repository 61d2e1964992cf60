/*
 * Builds a "carservice/violation/query" request from a plate number, an engine number, a frame
 * number and a model id. The five-argument constructor puts every value, including the notify
 * flag, even when a value is null. The four-argument constructor leaves out any null or empty
 * value and never sends notify.
 */
package com.garrinor.shijia.aftermarket.carviolation.bean;

import com.garrinor.shijia.framework.base.model.RestRequest;

/**
 * 查询车辆违章详情
 */
public class QueryCarViolationRequest extends RestRequest {

    /**
     * Values are put unconditionally, so a null engine number still adds the "engineNumber" key,
     * with null as its value.
     */
    public QueryCarViolationRequest(String plateNumber, String engineNumber, String carFrameNumber, String modelId, boolean notify) {
        setCmd("carservice/violation/query");//查询车辆违章详情
        parameters.put("plateNumber", plateNumber);
        parameters.put("engineNumber", engineNumber);
        parameters.put("carFrameNumber", carFrameNumber);
        parameters.put("modelId", modelId);
        parameters.put("notify", notify);
    }

    public QueryCarViolationRequest(String plateNumber, String engineNumber, String carFrameNumber, String modelId) {
        setCmd("carservice/violation/query");//查询车辆违章详情
        // For example, a plate number with an empty engine number sends only "plateNumber" and
        // whichever of the other two values are non-empty.
        if (plateNumber != null && plateNumber.length() > 0)
            parameters.put("plateNumber", plateNumber);
        if (engineNumber != null && engineNumber.length() > 0)
            parameters.put("engineNumber", engineNumber);
        if (carFrameNumber != null && carFrameNumber.length() > 0)
            parameters.put("carFrameNumber", carFrameNumber);
        if (modelId != null && modelId.length() > 0)
            parameters.put("modelId", modelId);
    }
}
