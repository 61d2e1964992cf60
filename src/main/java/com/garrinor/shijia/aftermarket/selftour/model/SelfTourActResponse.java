/*
 * Carries one page of activities: the SerializedName annotation maps the JSON key "acts" onto
 * actList, and getDatas hands that list to the list framework as the page data. attachInfo and
 * hasNextPage travel with the list; hasNextPage has a getter but no setter.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import com.google.gson.annotations.SerializedName;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.util.List;

public class SelfTourActResponse implements ListResponseBody<TourActResult>{
    private static final long serialVersionUID = 7927481708663470727L;
    @SerializedName("acts")
    private List<TourActResult> actList;
    String attachInfo;
    boolean hasNextPage;

    public List<TourActResult> getActList() {
        return actList;
    }

    public void setActList(List<TourActResult> actList) {
        this.actList = actList;
    }

    public String getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(String attachInfo) {
        this.attachInfo = attachInfo;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    @Override
    public List<TourActResult> getDatas() {
        return getActList();
    }
}
