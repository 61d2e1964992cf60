/*
 * Holds the city groups returned by the server and exposes them as list data. It declares itself
 * cacheable in memory, with a valid time of 30 * 60 = 1800. It can also mark one city, chosen by
 * id, as selected.
 */
package com.garrinor.shijia.buycar.model;

import android.text.TextUtils;

import com.garrinor.shijia.framework.base.model.CacheInMemoryFlag;
import com.garrinor.shijia.framework.base.model.CacheResponse;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.common.model.NameItemsPair;

import java.util.List;

public class BuyCarCitiesResponse extends NameItemsPair<BuyCarCities> implements ListResponseBody<BuyCarCities>, CacheResponse, CacheInMemoryFlag {

    @Override
    public List<BuyCarCities> getDatas() {
        return getItems();
    }

    @Override
    public int getValidTime() {
        return 30 * 60;
    }

    /**
     * 将指定cityId的城市设为选中
     */
    public void setCitySelected(String cityId) {
        if (!TextUtils.isEmpty(cityId)) {
            for (BuyCarCities buyCarCities : getItems()) {
                for (BuyCarCities.City city : buyCarCities.getItems()) {
                    if (cityId.equals(city.getId())) {
                        city.setSelected(true);
                        // Stops at the first match, so only one city is marked even if an id
                        // repeats across groups. An empty or null id marks nothing, and no earlier
                        // selection is cleared.
                        return;
                    }
                }
            }
        }
    }
}
