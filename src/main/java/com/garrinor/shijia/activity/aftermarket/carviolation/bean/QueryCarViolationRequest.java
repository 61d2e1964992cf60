/*
 * Builds a violation query from a car's plate, engine and frame numbers and its model id. The two
 * constructors differ in how they handle blank values.
 */
package com.garrinor.shijia.activity.aftermarket.carviolation.bean;

import com.garrinor.shijia.model.base.RestRequest;

public class QueryCarViolationRequest extends RestRequest {

	/**
	 * Adds all five values as given, nulls included, and sends carNo under the key modelId.
	 */
	public QueryCarViolationRequest(String plateNumber , String engineNumber , String carFrameNumber , String carNo , boolean notify) {
		super();
		setCmd("carservice/violation/query");
		parameters.put("plateNumber", plateNumber);
		parameters.put("engineNumber", engineNumber);
		parameters.put("carFrameNumber", carFrameNumber);
		parameters.put("modelId", carNo);
		parameters.put("notify", notify);
	}
	/**
	 * Adds only non-null, non-empty values and sends no notify flag; an empty engine number, for
	 * example, leaves engineNumber out.
	 */
	public QueryCarViolationRequest(String plateNumber , String engineNumber , String carFrameNumber , String carNo ) {
		super();
		setCmd("carservice/violation/query");
        if(plateNumber!=null&&plateNumber.length()>0) {
            parameters.put("plateNumber", plateNumber);
        }
        if(engineNumber!=null&&engineNumber.length()>0){
            parameters.put("engineNumber", engineNumber);
        }
        if(carFrameNumber!=null&&carFrameNumber.length()>0) {
            parameters.put("carFrameNumber", carFrameNumber);
        }
        if(carNo!=null&&carNo.length()>0) {
            parameters.put("modelId", carNo);
        }
	}


}
