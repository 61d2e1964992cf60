/*
 * Builds the sorted model list request for a brand. It names BuyCarModelSortedResponse as the
 * class the list response is read into.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.user.model.CarBrand;

/**
 * 获取品牌下的车型列表带排序
 */
public class BuyCarModelSortedRequest extends ListRequest {

    public BuyCarModelSortedRequest(CarBrand carBrand, String type) {
        setCmd("car/repository/model/newcar");
        // Without a brand, brandId is left out, but type is always put, even when it is null.
        if (carBrand != null)
            parameters.put("brandId", carBrand.getId());
        parameters.put("type", type);
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return BuyCarModelSortedResponse.class;
    }
}
