/*
 * Holds the province, city and area tree for gift delivery addresses as a cacheable response, with
 * getValidTime returning 86400 (60 × 60 × 24). toMap turns the tree into nested LinkedHashMaps
 * keyed first by short province name, then by city name, with each city's area list as the value,
 * so the order follows the items array.
 */
package com.garrinor.shijia.deprecated.sharegift.model;

import com.garrinor.shijia.framework.base.model.CacheResponse;
import com.garrinor.shijia.framework.common.model.NameItemsPair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 礼物收货地址
 */
public class GiftReceiveCities implements CacheResponse {

    Province[] items;

    public Province[] getItems() {
        return items;
    }

    public Map<String, Object> toMap() {
        LinkedHashMap<String, Object> ps = new LinkedHashMap<>();
        for (Province province : items) {
            LinkedHashMap<String, ArrayList<Area>> cs = new LinkedHashMap<>();
            for (City city : province.getCities()) {
                cs.put(city.getName(), city.getAreas());
            }
            // Two provinces with the same short name share one key, so the later one replaces the
            // earlier one.
            ps.put(province.getSimpleName(), cs);
        }
        return ps;
    }

    @Override
    public int getValidTime() {
        return 60 * 60 * 24;
    }

    public class Area implements Serializable {
        String name;

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public class City extends NameItemsPair<Area> {
        public ArrayList<Area> getAreas() {
            return super.getItems();
        }
    }

    public class Province extends NameItemsPair<City> {

        @Override
        public String toString() {
            return getSimpleName();
        }

        public String getSimpleName(){
            // Keeps three characters for names starting with 黑龙江 or 内蒙古 and the first two
            // characters for every other name.
            return getName().startsWith("黑龙江") ? "黑龙江" : getName().startsWith("内蒙古") ? "内蒙古" : getName().substring(0, 2);
        }

        public ArrayList<City> getCities() {
            return super.getItems();
        }
    }

}
