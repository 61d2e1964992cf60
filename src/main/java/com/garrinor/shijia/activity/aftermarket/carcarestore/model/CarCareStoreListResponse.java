/*
 * Carries one page of the store list response: the user's car id and model name, the current city
 * with its areas, the available sort orders and the stores. getDatas hands the stores to the list
 * machinery. getStores and getAreas replace absent arrays with empty lists, so callers can iterate
 * without checking for null.
 */
package com.garrinor.shijia.activity.aftermarket.carcarestore.model;

import com.garrinor.shijia.model.base.CacheWriteResponse;
import com.garrinor.shijia.model.base.ListResponseBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarCareStoreListResponse implements ListResponseBody, CacheWriteResponse {
    String userCarId;
    String userCarModelName;

    /**
     * A selectable area with its display name and a count kept as a string.
     */
    public static class Area implements Serializable {
        String areaId;
        String areaName;
        String count;

        public String getAreaName() {
            return areaName;
        }

        public String getCount() {
            return count;
        }

        public String getAreaId() {
            return areaId;
        }
    }

    /**
     * A sort option pairing the value sent back as orderType with its display name.
     */
    public static class OrderType implements Serializable {
        String orderType;
        String orderName;

        public String getOrderType() {
            return orderType;
        }

        public String getOrderName() {
            return orderName;
        }
    }

    /**
     * Private, so the city is only reachable through getAreas.
     */
    private static class Cities implements Serializable {
        String cityId, cityName;
        Area[] areas;
    }

    public String getCarName() {
        return userCarModelName;
    }

    public String getCarId() {
        return userCarId;
    }

    Cities city;
    ArrayList<OrderType> orders;
    ArrayList<CarCareStore> stores;

    public List<Area> getAreas() {
        // Arrays.asList gives a fixed-size view backed by the array, so callers can read it but
        // not add or remove areas.
        return city.areas == null ? new ArrayList<Area>() : Arrays.asList(city.areas);
    }

    public ArrayList<OrderType> getOrders() {
        return orders;
    }

    public ArrayList<CarCareStore> getStores() {
        // A missing store list yields a new empty list each call; the field itself stays null.
        return stores == null ? new ArrayList<CarCareStore>() : stores;
    }

    @Override
    public List getDatas() {
        return getStores();
    }
}
