package com.garrinor.shijia.framework.base.model;

/**
 * 序列化之后可以存放到文件的
 */
public interface CacheWriteResponse extends ResponseBody {
}
