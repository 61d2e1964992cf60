package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.common.model.PayType;
import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.util.List;

/**
 * 支付订单：所选支付方式及其支付数据，可能为空
 */
public class SelfTourPayResponse implements ResponseBody {
    private List<PayType> payTypes;

    public List<PayType> getPayTypes() {
        return payTypes;
    }
}
