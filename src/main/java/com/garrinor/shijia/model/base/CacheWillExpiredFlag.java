/*
 * Marks cacheable items whose validity period comes from getValidTime.
 */
package com.garrinor.shijia.model.base;

/**
 * 带有效期的缓存标记
 */
public interface CacheWillExpiredFlag {
    int getValidTime();
}
