/*
 * Response body of the care-store list: the user's car, a city with its areas, the sort orders and
 * the stores. getStores and getAreas return an empty list in place of missing data, so callers can
 * iterate without null checks; getOrders returns the field as it is. getDatas hands the store list
 * to the generic list interface.
 */
package com.garrinor.shijia.aftermarket.carcarestore.model;

import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarCareStoreListResponse implements ListResponseBody, CacheWriteResponse {

    String userCarId;
    String userCarModelName;
    Cities city;
    ArrayList<OrderType> orders;
    ArrayList<CarCareStore> stores;

    public String getCarName() {
        return userCarModelName;
    }

    public String getCarId() {
        return userCarId;
    }

    /**
     * Wraps the city's area array with Arrays.asList, which gives a fixed-size list. It returns a
     * new empty ArrayList when the city or its areas are missing.
     */
    public List<Area> getAreas() {
        if (city != null && city.areas != null) {
            return Arrays.asList(city.areas);
        }
        return new ArrayList<>();
    }

    /**
     * Unlike getStores, this can return null when the response has no orders.
     */
    public ArrayList<OrderType> getOrders() {
	return orders;
    }

    public ArrayList<CarCareStore> getStores() {
	// A missing store list becomes a new empty list; each such call gives a fresh list, not a
	// stored one.
	return stores == null ? new ArrayList<CarCareStore>() : stores;
    }

    @Override
    public List getDatas() {
	return getStores();
    }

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
     * Private holder for the city; only its areas array is read, by getAreas.
     */
    private static class Cities implements Serializable {
        String cityId;
        String cityName;
        Area[] areas;
    }
}
