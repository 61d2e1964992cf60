/*
 * List request for the user/gift command; getListResponseClass makes its responses parse as
 * UserGiftsListResponse.
 */
package com.garrinor.shijia.deprecated.sharegift.model;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

public class UserGiftsListRequest extends ListRequest {

    public UserGiftsListRequest() {
        setCmd("user/gift");
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return UserGiftsListResponse.class;
    }
}
