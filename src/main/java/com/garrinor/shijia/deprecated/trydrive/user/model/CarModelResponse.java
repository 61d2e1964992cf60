package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌下的车型列表
 */
public class CarModelResponse implements ListResponseBody<CarModel>, CacheWriteResponse {

    /**
     * Starts empty so getDatas does not return null when nothing replaces the list.
     */
    private List<CarModel> items = new ArrayList<CarModel>();

    @Override
    public List<CarModel> getDatas() {
        return items;
    }
}
