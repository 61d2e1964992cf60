/*
 * Holds one care store as returned in a store-list response: id, name, distance, address, image,
 * link, coordinates, favourite flag and coupons. Fields are package-private and read through
 * getters. Of the coupons, only the first one's title is exposed.
 */
package com.garrinor.shijia.aftermarket.carcarestore.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

import java.io.Serializable;
import java.util.ArrayList;

public class CarCareStore implements ResponseBody {

    String storeId;
    String storeName;
    String distance;
    String address;
    String image;
    String url;
    String lat;
    String lng;
    /**
     * Favourite flag of the store, read through isFav.
     */
    boolean fav;
    ArrayList<Coupon> coupons;

    public String getStoreId() {
        return storeId;
    }

    /**
     * Returns the title of the first coupon only, and null when the coupon list is missing or
     * empty.
     */
    public String getFirstCoupon() {
        if (coupons != null && coupons.size() > 0) {
            return coupons.get(0).couponTitle;
        }
        return null;
    }

    public String getDistance() {
        return distance;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAddress() {
        return address;
    }

    public boolean isFav() {
        return fav;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    /**
     * Only couponTitle is read, by getFirstCoupon; couponId has no getter.
     */
    private static class Coupon implements Serializable {
        String couponId;
        String couponTitle;
    }
}
