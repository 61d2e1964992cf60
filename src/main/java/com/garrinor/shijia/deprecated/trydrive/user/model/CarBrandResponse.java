/*
 * Holds a decoded brand-list reply: lists of CarBrand keyed by string, a named hot-brand group, a
 * named banner group and two HaggleList values, each returned by its own getter. The class is
 * marked as both a response body and a cache-writable response.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.buycar.model.HaggleList;
import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.framework.common.model.IndexBanner;
import com.garrinor.shijia.framework.common.model.NameItemsPair;
import com.garrinor.shijia.user.model.CarBrand;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarBrandResponse implements ResponseBody,CacheWriteResponse{
    HaggleList wantbuy;
    HaggleList haggles;
    String title;
    private NameItemsPair<CarBrand> hotbrands;
    private Map<String,List<CarBrand> > brands;
    private NameItemsPair<IndexBanner> banners;

    /**
     * The map starts as an empty LinkedHashMap, so getBrands is non-null unless the field is
     * overwritten, and keys keep their insertion order.
     */
    public CarBrandResponse(){
        brands = new LinkedHashMap<>();
    }

    public HaggleList getWantbuy() {
        return wantbuy;
    }

    public HaggleList getHaggles() {
        return haggles;
    }

    public NameItemsPair<CarBrand> getHotbrands() {
        return hotbrands;
    }

    public Map<String,List<CarBrand>> getBrands() {
        return brands;
    }

    public NameItemsPair<IndexBanner> getBanners() {
        return banners;
    }
}
