/*
 * Layout reply for the carservice/index/layout/v2 command, holding the list of IndexLayoutData
 * sections, plus a helper that reads a stored copy from the response cache instead of the network.
 */
package com.garrinor.shijia.user.model;

import android.content.Context;
import android.support.annotation.Nullable;

import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.common.utils.rest.ResponseCacheHelper;

import java.util.ArrayList;
import java.util.List;

public class IndexChehouResponse implements CacheWriteResponse {
    List<IndexLayoutData> layout;

    public List<IndexLayoutData> getIndexLayoutDataList() {
        // Creates and keeps an empty list when the reply had none, so callers can iterate without
        // a null check.
        if (layout == null) {
            layout = new ArrayList<IndexLayoutData>();
        }
        return layout;
    }


    @Nullable
    public static IndexChehouResponse getCacheInstance(Context context) {
        IndexChehouRequest request = new IndexChehouRequest();
        return ResponseCacheHelper.getCachedResponse(context, request, IndexChehouResponse.class, true);
    }
}
