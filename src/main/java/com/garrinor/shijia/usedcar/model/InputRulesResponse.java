/*
 * Holds a list of ControlBtnInfo items as a list response body and marks itself cacheable, with a
 * lifetime of 24 * 3600 = 86400 seconds.
 */
package com.garrinor.shijia.usedcar.model;

import com.garrinor.shijia.common.model.ControlBtnInfo;
import com.garrinor.shijia.framework.base.model.CacheResponse;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

public class InputRulesResponse implements ListResponseBody<ControlBtnInfo> , CacheResponse {
    /**
     * Starts empty, so getDatas returns an empty list rather than null when no items are filled
     * in.
     */
    ArrayList<ControlBtnInfo> items = new ArrayList<>();
    @Override
    public List<ControlBtnInfo> getDatas() {
        return items;
    }

    @Override
    public int getValidTime() {
        return 24 * 3600; //缓存1天
    }
}
