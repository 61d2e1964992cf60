/*
 * Cacheable response that also reports how long its cache stays valid.
 */
package com.garrinor.shijia.model.base;

public interface CacheFirstResponse extends CacheAbleResponse {

    /**
     * 获取缓存有效时间
     * 
     * @return 缓存有效时间
     */
    public int getValidTime();
}
