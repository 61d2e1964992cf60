package com.garrinor.shijia.model.base;

/**
 * 内存缓存的标记接口
 */
public interface CacheInMemoryFlag {
}
