/*
 * Builds the request for the design selection list of a car model. The model and design ids come
 * either from objects or as plain strings.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.common.model.CarInfo;
import com.garrinor.shijia.framework.base.model.RestRequest;
import com.garrinor.shijia.user.model.CarDesign;

/**
 * 买车: 搜索该车型车款列表
 */
public class BuyCarDesignGroupRequest extends RestRequest {

    public BuyCarDesignGroupRequest(CarInfo carInfo, CarDesign carDesign) {
        setCmd("repository/car/design/selection");
        if (carInfo != null) {
            parameters.put("modelId", carInfo.getModelId());
        }
        if (carDesign != null) {
            parameters.put("designId", carDesign.getId());
        }
    }

    /**
     * Unlike the other constructor, this one always puts both ids, even when they are null.
     */
    public BuyCarDesignGroupRequest(String modelId, String designId) {
        setCmd("repository/car/design/selection");
        parameters.put("modelId", modelId);
        parameters.put("designId", designId);
    }
}
