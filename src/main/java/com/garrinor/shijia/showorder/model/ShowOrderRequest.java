/*
 * Builds the paged list request for the "buyCarShare/listbybrandidandseriesid" endpoint and makes
 * the list framework parse its replies as ShowOrderResponse.
 */
package com.garrinor.shijia.showorder.model;

import android.text.TextUtils;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

public class ShowOrderRequest extends ListRequest {

    public ShowOrderRequest(String brandId, String modelId, String designId) {
        super("buyCarShare/listbybrandidandseriesid");
        // Null or empty ids are left out of the request entirely, whereas the setters below put
        // whatever value they are given, including null or an empty string.
        if (!TextUtils.isEmpty(brandId)) {
            parameters.put("brandId", brandId);
        }
        if (!TextUtils.isEmpty(modelId)) {
            parameters.put("modelId", modelId);
        }
        if (!TextUtils.isEmpty(designId)) {
            parameters.put("designId", designId);
        }
    }

    public void setAttachInfo(String attachInfo) {
        parameters.put("attachInfo", attachInfo);
    }

    public void setBrandId(String brandId) {
        parameters.put("brandId", brandId);
    }

    public void setModelId(String modelId) {
        parameters.put("modelId", modelId);
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return ShowOrderResponse.class;
    }
}
