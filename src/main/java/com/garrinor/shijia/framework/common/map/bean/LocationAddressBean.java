package com.garrinor.shijia.framework.common.map.bean;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/** 一个地点：名称、地址、电话、距离与百度坐标
 */
public class LocationAddressBean implements Serializable {

    private String name;
    private String address;
    private String phone;
    private String distance;
    /** 百度坐标 "纬度,经度"，如 "39.91,116.40" */
    private String baiduCoordinate;
    private double baiduLatitude;
    private double baiduLongitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBaiduCoordinate() {
        return baiduCoordinate;
    }

    public double getBaiduLatitude() {
        return baiduLatitude;
    }

    public void setBaiduLatitude(double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public double getBaiduLongitude() {
        return baiduLongitude;
    }

    public void setBaiduLongitude(double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    /** 由百度纬度、经度得到的地图坐标，每次新建 */
    public LatLng getLatLng_baidu() {
        return new LatLng(baiduLatitude, baiduLongitude);
    }
}
