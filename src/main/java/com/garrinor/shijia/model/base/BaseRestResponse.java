package com.garrinor.shijia.model.base;

import java.io.Serializable;

/**
 * 请求：{@link RestRequest} 及其子类<br/>
 * 此接口不允许添加任何方法
 */
public interface BaseRestResponse extends Serializable {
}
