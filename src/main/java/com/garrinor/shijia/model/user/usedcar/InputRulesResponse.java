/*
 * Holds the used-car order form items as a ControlBtnInfo list and marks the reply as cacheable
 * with a fixed validity.
 */
package com.garrinor.shijia.model.user.usedcar;

import com.garrinor.shijia.model.base.CacheResponse;
import com.garrinor.shijia.model.base.ListResponseBody;
import com.garrinor.shijia.model.common.ControlBtnInfo;

import java.util.ArrayList;
import java.util.List;

public class InputRulesResponse implements ListResponseBody<ControlBtnInfo>, CacheResponse {

    ArrayList<ControlBtnInfo> items = new ArrayList<>();

    @Override
    public List<ControlBtnInfo> getDatas() {
        return items;
    }

    @Override
    public int getValidTime() {
        // Fixed at 86400 (60*60*24), the same for every instance.
        return 60 * 60 * 24;
    }
}
