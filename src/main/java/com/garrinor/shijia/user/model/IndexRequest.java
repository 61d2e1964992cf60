/*
 * Builds the index layout request for the index/layout/v2 command, choosing the city and adding
 * location data. A city passed to the constructor overrides the user's chosen city. setCityId is
 * overridden so that any later city id never replaces the one already placed in the parameters.
 * The cache key leaves out location and the location-city flag, so cached layouts depend only on
 * the city and the remaining parameters.
 */
package com.garrinor.shijia.user.model;

import com.garrinor.shijia.amap.LocManager;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.common.model.IndexCity;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;

import java.util.HashMap;
import java.util.Map;

public class IndexRequest extends RestRequest {

    public IndexRequest(IndexCity aimCity, Boolean withLocationCity) {
        setCmd("index/layout/v2");
        // The chosen city goes in first so that aimCity, when present, can overwrite the same key
        // below.
        if (UserCityUtil.isChooseCity()) {
            parameters.put("cityId", UserCityUtil.getChooseOrCurrentCity().getId());
        }

        if (aimCity != null) {
            parameters.put("cityId", aimCity.getId());
            // Calls the parent directly, so the setCityId override below is not involved.
            super.setCityId(aimCity.getId());
        }
        if (LocManager.getLocationXy() != null) {
            parameters.put("locationXy", LocManager.getLocationXy());
        }
        // Only an explicit true or false is sent; null leaves the key out.
        if (withLocationCity != null) {
            parameters.put("withLocationCity", withLocationCity);
        }
    }

    @Override
    public void setCityId(String cityId) {
        // A cityId already in the parameters wins over the argument: with "10" stored,
        // setCityId("30") still sets "10". The argument is used only when the key is absent.
        Object aimCity = parameters.get("cityId");
        if (aimCity != null) {
            super.setCityId(aimCity.toString());
        } else {
            super.setCityId(cityId);
        }
    }

    @Override
    public Map<String, Object> getParametersForCache() {
        // Copies the parent's map, so the removals below leave that map untouched.
        Map<String, Object> params = new HashMap<String, Object>(super.getParametersForCache());
        // Position and the flag vary between calls for the same city; leaving them out lets those
        // calls share one cache entry.
        params.remove("locationXy");
        params.remove("withLocationCity");
        return params;

    }
}
