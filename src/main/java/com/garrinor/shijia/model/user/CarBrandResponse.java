/*
 * Holds brand lists grouped under string keys; the default is an empty LinkedHashMap, so it starts
 * empty rather than null and keeps keys in insertion order.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.BaseRestResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarBrandResponse implements BaseRestResponse {

    private Map<String, List<CarBrand>> brands = new LinkedHashMap<>();

    public Map<String, List<CarBrand>> getBrands() {
        return brands;
    }

    public void setBrands(Map<String, List<CarBrand>> brands) {
        this.brands = brands;
    }
}
