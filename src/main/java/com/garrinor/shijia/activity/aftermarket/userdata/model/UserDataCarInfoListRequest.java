/*
 * Builds the userdata/car/info list request filtered by source.
 */
package com.garrinor.shijia.activity.aftermarket.userdata.model;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;

public class UserDataCarInfoListRequest extends ListRequest {

    public UserDataCarInfoListRequest(String source) {
        super("userdata/car/info");
        put("source", source);
    }

    /**
     * Names UserDataCarInfoListResponse as the class the list results are parsed into.
     */
    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return UserDataCarInfoListResponse.class;
    }
}
