/*
 * Carries the sorted car model list of a brand as list response data.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.deprecated.trydrive.user.model.CarSortedModel;
import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取品牌下的车型列表带排序
 */
public class BuyCarModelSortedResponse implements ListResponseBody<CarSortedModel>, CacheWriteResponse {

    private List<CarSortedModel> items;

    @Override
    public List<CarSortedModel> getDatas() {
        // Creates an empty list when items is unset, so getDatas never returns null and later
        // calls share that same list.
        if (items == null)
            items = new ArrayList<CarSortedModel>();
        return items;
    }
}
