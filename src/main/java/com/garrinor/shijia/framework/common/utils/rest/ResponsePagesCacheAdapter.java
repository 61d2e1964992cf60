/*
 * Adds cache-first display to the paged REST adapter. The ShowCacheFirstAdapter base gets a
 * private inner ResponsePagesAdapter that does the network loading, while createCacheList fills
 * the list from the cached raw response of page 1. The inner adapter hands createRequest, bindView
 * and onRestResponseLoaded back to this outer class. Both share the lastLoadResponse field, so a
 * response rebuilt from cache can be the one reported later.
 */
package com.garrinor.shijia.framework.common.utils.rest;

import android.view.View;

import com.pridalin.utils.list.ShowCacheFirstAdapter;
import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;

import java.util.List;
import java.util.Map;

/**
 * 数据实现了分页类的带缓存适配器，Adapter的增强类
 */
public abstract class ResponsePagesCacheAdapter<T> extends ShowCacheFirstAdapter<T> {

    ResponsePagesAdapter<T> responseAdapter;

    /**
     * The private constructor lets the same inner adapter both go to super and be kept here;
     * creating it in two places would give two separate adapters.
     */
    public ResponsePagesCacheAdapter() {
        this(new Adapter<T>());
    }

    private ResponsePagesCacheAdapter(Adapter<T> a) {
        super(a);
        responseAdapter = a;
        // The back-reference must be set before the inner adapter calls createRequest or bindView,
        // or those calls would hit null.
        a.cacheAdapter = this;
    }

    @Override
    public List<T> createCacheList() throws Exception {
        List<T> dataList = null;
        Class<CacheWriteResponse> baseClass = CacheWriteResponse.class;
        // Only page 1 is read from cache, using the same key that the network write used for that
        // request.
        ListRequest request = responseAdapter.createRequest(1);
        Class clazz = request
                .getListResponseClass();
        // Response classes that are not CacheWriteResponse are never looked up in the cache, so
        // the method returns null for them.
        if (baseClass.isAssignableFrom(clazz)) {
            Map<String, Object> respResult = ResponseCacheHelper
                    .getCachedResponseOrigin(listView.getContext(), request, clazz);
            if (respResult != null) {
                // The raw map is wrapped in a RestResponse of the declared class and stored as the
                // inner adapter's last response. getResponse then gives the typed body whose datas
                // fill the list.
                responseAdapter.lastLoadResponse = new RestResponse<ListResponseBody>(
                        clazz);
                responseAdapter.lastLoadResponse.setResponse(respResult);
                ListResponseBody resp = responseAdapter.lastLoadResponse
                        .getResponse();
                dataList = resp.getDatas();
            }
        }
        return dataList;
    }

    /**
     * 网络数据加载成功后回调
     */
    protected void onRestResponseLoaded(
            RestResponse<? extends ListResponseBody> restResponse) {
    }

    protected abstract ListRequest createRequest(int currentPage);

    @Override
    public abstract View bindView(T t, int position, View convertView);

    private static class Adapter<T> extends ResponsePagesAdapter<T> {
        ResponsePagesCacheAdapter<T> cacheAdapter;

        @Override
        protected ListRequest createRequest(int currentPage) {
            return cacheAdapter.createRequest(currentPage);
        }

        @Override
        public View bindView(T t, int position, View convertView) {
            return cacheAdapter.bindView(t, position, convertView);
        }

        @Override
        protected void onRestResponseLoaded(
                RestResponse<? extends ListResponseBody> restResponse) {
            cacheAdapter.onRestResponseLoaded(restResponse);
        }
    }
}
