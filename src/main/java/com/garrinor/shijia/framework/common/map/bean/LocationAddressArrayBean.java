/*
 * Holds a list of located addresses with an int code for their source, and is Serializable so the
 * whole list can be passed as one object.
 */
package com.garrinor.shijia.framework.common.map.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 定位的地址集合
 */
public class LocationAddressArrayBean implements Serializable {

    private ArrayList<LocationAddressBean> locationAddressBeans = new ArrayList<>();

    /** 地址来源 */
    private int source;

    public LocationAddressArrayBean(){

    }

    public LocationAddressArrayBean(ArrayList<LocationAddressBean> locationAddressBeans){

        // Stores the given list itself rather than a copy, so a null argument replaces the default
        // empty list with null.
        this.locationAddressBeans = locationAddressBeans;
    }

    public ArrayList<LocationAddressBean> getLocationAddressBeans() {
        return locationAddressBeans;
    }

    public void setLocationAddressBeans(ArrayList<LocationAddressBean> locationAddressBeans) {
        this.locationAddressBeans = locationAddressBeans;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
