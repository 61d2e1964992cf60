/*
 * Builds the "repository/car/design/selection" request, which is keyed by a model id and a design
 * id.
 */
package com.garrinor.shijia.model.user.buycar;

import com.garrinor.shijia.model.base.RestRequest;
import com.garrinor.shijia.model.common.CarInfo;
import com.garrinor.shijia.model.user.CarDesign;

public class BuyCarDesignGroupRequest extends RestRequest {
    public BuyCarDesignGroupRequest(String modelId, String designId) {
        super();
        setCmd("repository/car/design/selection");
        parameters.put("modelId", modelId);
        parameters.put("designId", designId);
    }
    /**
     * The string constructor always puts both keys, even when they are null; this one skips a key
     * when its source object is null.
     */
    public BuyCarDesignGroupRequest(CarInfo carInfo, CarDesign carDesign) {
        super();
        setCmd("repository/car/design/selection");
        if (carInfo != null)
            parameters.put("modelId", carInfo.getModelId());
        if (carDesign != null)
            parameters.put("designId", carDesign.getId());
    }
}
