/*
 * Declares one accessor that reports an int valid time for implementing types.
 */
package com.garrinor.shijia.framework.base.model;

public interface CacheWillExpiredFlag {
    public int getValidTime();
}
