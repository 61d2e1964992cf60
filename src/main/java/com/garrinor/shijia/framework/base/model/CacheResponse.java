package com.garrinor.shijia.framework.base.model;

/**
 * Combines the serializable body contract with the int valid-time accessor and adds no members.
 */
public interface CacheResponse extends CacheWriteResponse, CacheWillExpiredFlag {

}
