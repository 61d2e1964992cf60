/*
 * Marker subtype of ResponseBody that adds no members.
 */
package com.garrinor.shijia.framework.base.model;

public interface EmptyResponseBody extends ResponseBody {

}
