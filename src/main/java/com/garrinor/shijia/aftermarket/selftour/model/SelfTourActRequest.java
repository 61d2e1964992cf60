/*
 * Builds the paged "selftour/act/listact" request filtered by type; setAttachInfo adds an
 * attachInfo parameter, and getListResponseClass makes replies read as SelfTourActResponse.
 */
package com.garrinor.shijia.aftermarket.selftour.model;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

public class SelfTourActRequest extends ListRequest {

    public SelfTourActRequest(String type){
        setCmd("selftour/act/listact");
        parameters.put("type", type);
    }

    public void setAttachInfo(String attachInfo) {
        parameters.put("attachInfo",attachInfo);
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return SelfTourActResponse.class;
    }
}
