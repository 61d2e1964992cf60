/*
 * Adds cache-first display to the single-page REST adapter. A private inner PageAdapter holds the
 * request and does the network loading, while createCacheList fills the list from the cached typed
 * response for that same request. The inner adapter hands bindView and its load-finish hook back
 * to this outer class.
 */
package com.garrinor.shijia.framework.common.utils.rest;

import android.view.View;

import com.pridalin.utils.list.ShowCacheFirstAdapter;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.util.List;

/**
 * 数据实现了分页类的带缓存适配器
 * 只能处理单页情况，适合于没有分页情况或者判断无法启动上拉加载的情况
 */
public abstract class ResponseSinglePageCacheAdapter<T> extends ShowCacheFirstAdapter<T> {

    ResponseSinglePageAdapter<T> responseAdapter;

    public ResponseSinglePageCacheAdapter(ListRequest request) {
        this(new PageAdapter<T>(request));
    }

    /**
     * As in the paged version, the inner adapter given to super must be the one kept here, and its
     * back-reference must be set before it binds any views.
     */
    private ResponseSinglePageCacheAdapter(PageAdapter<T> a) {
        super(a);
        a.pageCacheAdapter = this;
        responseAdapter = a;

    }

    public void onLoadFinish(List<T> datas,
                             ListResponseBody allList) {
    }

    @Override
    public List<T> createCacheList() throws Exception {
        List<T> dataList;
        ListRequest request = responseAdapter.request;
        Class clazz = request
                .getListResponseClass();
        // Uses the typed cache read with no asset fallback, so only a response stored at runtime
        // counts; the cast is needed because the class is raw.
        ListResponseBody resp = (ListResponseBody) ResponseCacheHelper
                .getCachedResponse(listView.getContext(), request, clazz);
        if (resp == null) {
            dataList = null;
        } else {
            // Storing the cached body lets the load-finish hook see it until a network load
            // overwrites it in instanceNewList.
            responseAdapter.lastLoadResponse = resp;
            dataList = resp.getDatas();
        }

        return dataList;
    }


    @Override
    public abstract View bindView(T t, int position, View convertView);

    private static class PageAdapter<T> extends ResponseSinglePageAdapter<T> {
        ResponseSinglePageCacheAdapter<T> pageCacheAdapter;

        public PageAdapter(ListRequest mRequest) {
            super(mRequest);
        }

        @Override
        public View bindView(T t, int position, View convertView) {
            return pageCacheAdapter.bindView(t, position, convertView);
        }

        @Override
        public void onLoadFinish(List<T> datas,
                                 ListResponseBody allList) {
            pageCacheAdapter.onLoadFinish(datas, allList);
        }
    }
}
