/*
 * Request for splash/v1 with a cache key that depends on the city.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.framework.common.utils.UserCityUtil;

import java.util.HashMap;
import java.util.Map;

public class StartSplashRequest extends RestRequest {
    public StartSplashRequest() {
        setCmd("splash/v1");
    }

    @Override
    public Map<String, Object> getParametersForCache() {
        // The base parameters are copied into a new map, so adding cityId leaves the parent's map
        // untouched, and each city gets its own cached response.
        Map<String,Object> map = new HashMap<>(super.getParametersForCache());
        map.put("cityId", UserCityUtil.getChooseOrCurrentCity().getId());
        return map;
    }
}
