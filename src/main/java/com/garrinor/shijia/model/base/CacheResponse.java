/*
 * Marks responses that can be written to cache and carry a validity time.
 */
package com.garrinor.shijia.model.base;

public interface CacheResponse  extends CacheWriteResponse, CacheWillExpiredFlag{
}
