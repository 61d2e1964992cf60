/*
 * Marker for response bodies with no fields; it adds nothing beyond ResponseBody.
 */
package com.garrinor.shijia.model.base;

public interface EmptyResponseBody extends ResponseBody{

}
