package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.Driver;
import com.garrinor.shijia.model.base.BaseRestResponse;

/**
 * 司机详情请求响应
 */
public class DriverDetailResponse extends Driver implements BaseRestResponse {
}
