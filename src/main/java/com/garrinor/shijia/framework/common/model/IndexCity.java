/*
 * Describes a city opened on the home page, with its name, id, coordinates, status and optional
 * settings. getId passes the stored id through CommonUtil.getIntString.
 */
package com.garrinor.shijia.framework.common.model;

import com.garrinor.shijia.framework.common.utils.CommonUtil;

import java.io.Serializable;

/**
 * 首页开通的城市列表
 */
public class IndexCity implements Serializable {

    String name;

    String id;

    double latitude;// 纬度

    double longitude;// 经度

    String status;// 状态

    Setting settings;

    public IndexCity(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return CommonUtil.getIntString(id);
    }

    public boolean equals(IndexCity city){
        // Overloads equals(Object) rather than overriding it, so names are compared only when the
        // argument is typed as IndexCity; a null argument gives false.
        return city != null && name.equals(city.name);
    }

    public boolean isFeatureShareGift() {
        // Absent settings read as the feature being off.
        return settings!=null && settings.feature_share_gift;
    }

    class Setting implements Serializable{

        boolean feature_share_gift;
    }
}
