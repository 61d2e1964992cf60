package com.garrinor.shijia.aftermarket.carviolation.bean;

import com.garrinor.shijia.framework.base.model.EmptyResponseBody;

/**
 * 违章推送开关的应答，不带数据
 */
public class NotifyCarViolationResponse implements EmptyResponseBody {
}
