/*
 * Holds the car model list for a haggle model request; getDatas returns the stored list itself,
 * which starts empty.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.ListRestResponse;
import com.garrinor.shijia.model.user.CarModel;

import java.util.ArrayList;
import java.util.List;

public class HaggleModelResponse implements ListRestResponse<CarModel> {
    private List<CarModel> items = new ArrayList<>();

    @Override
    public List<CarModel> getDatas() {
        return items;
    }
}
