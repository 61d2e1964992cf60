package com.garrinor.shijia.model.base;

/**
 * 把一个空的接口作为Response，标记
 */
public interface CacheWriteResponse extends ResponseBody {
}
