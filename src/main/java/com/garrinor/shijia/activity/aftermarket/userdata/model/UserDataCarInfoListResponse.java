/*
 * Wraps the list of user cars returned by the car info request.
 */
package com.garrinor.shijia.activity.aftermarket.userdata.model;

import com.garrinor.shijia.model.base.CacheWriteResponse;
import com.garrinor.shijia.model.base.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

public class UserDataCarInfoListResponse implements ListResponseBody<UserDataCarInfo>, CacheWriteResponse {

    ArrayList<UserDataCarInfo> items;

    /**
     * Returns the parsed items list itself, which is null if the response had no items key.
     */
    @Override
    public List<UserDataCarInfo> getDatas() {
        return items;
    }

}
