/*
 * Marker interface, adding no methods, for responses that may be cached.
 */
package com.garrinor.shijia.model.base;

public interface CacheAbleResponse extends BaseRestResponse {
}
