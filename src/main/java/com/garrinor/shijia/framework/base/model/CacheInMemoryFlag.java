/*
 * Empty marker interface: it declares no methods, so implementing it only tags a type.
 */
package com.garrinor.shijia.framework.base.model;

public interface CacheInMemoryFlag {

}
