/*
 * Holds one car-care store from a list response: name, address, image, coordinates and distance as
 * strings, a favorite flag, a detail url and a list of coupons. The fields have no setters here
 * and are read through the getters below.
 */
package com.garrinor.shijia.activity.aftermarket.carcarestore.model;

import com.garrinor.shijia.model.base.ResponseBody;

import java.util.ArrayList;

public class CarCareStore implements ResponseBody {
    /**
     * Only the title of a coupon is ever read, through getFirstCoupon.
     */
    private static class Coupon {
        String couponId;
        String couponTitle;
    }

    String storeName;
    String url;
    String storeId;
    String address;
    String image;
    String lat;
    String lng;
    String distance;
    boolean fav;
    ArrayList<Coupon> coupons;

    public String getStoreId() {
        return storeId;
    }

    /**
     * Yields the first coupon's title, or null when the coupon list is absent or empty.
     */
    public String getFirstCoupon() {
        return (coupons != null && coupons.size() > 0) ? coupons.get(0).couponTitle : null;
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
}
