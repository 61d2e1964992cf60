/*
 * Carries the cancel-reason strings; getDatas hands the items list to the list framework, and the
 * name field is not exposed.
 */
package com.garrinor.shijia.buycar.model;

import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonResponse implements ListResponseBody<String>, CacheWriteResponse {

    ArrayList<String> items;
    String name ;

    @Override
    public List<String> getDatas() {
        return items;
    }
}
