/*
 * Loads each page of a list by building a request for that page number and running it
 * synchronously through ResponseTask. It keeps the last response so that onLoadSuc can pass it to
 * the onRestResponseLoaded hook. Pull-to-load-more is turned on after each successful page and
 * turned off when loading finishes with a non-empty list.
 */
package com.garrinor.shijia.framework.common.utils.rest;

import com.pridalin.utils.list.ObjectXAdapter;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;

import java.util.List;

/**
 * 返回值实现了分页类的适配器
 */
@Deprecated
public abstract class ResponsePagesAdapter<T> extends ObjectXAdapter.LocalPagesAdapter<T> {
    /**
     * ResponsePagesCacheAdapter also writes this field, with a response rebuilt from cache.
     */
    protected RestResponse<? extends ListResponseBody> lastLoadResponse;

    @Override
    public List<T> instanceLocalList(int currentPage) throws Exception {
        ListRequest request = createRequest(currentPage);
        lastLoadResponse = ResponseTask.getResponse(listView.getContext(), request,
                request.getListResponseClass());
        // The error info goes to the list view before the data is returned.
        listView.setErrorToast(lastLoadResponse.getErrorInfo());

        // A response without a body makes this throw, and the exception goes to the base adapter.
        return lastLoadResponse.getResponse().getDatas();
    }

    /**
     * 创建请求
     */
    protected abstract ListRequest createRequest(int currentPage);

    protected void onRestResponseLoaded(RestResponse<? extends ListResponseBody> restResponse) {
    }

    @Override
    public void onLoadSuc(List<T> datas) {
        super.onLoadSuc(datas);
        listView.setPullLoadEnable(true);
        // Null until a page or a cache load has set it, so the hook is skipped before then.
        if (lastLoadResponse != null) {
            onRestResponseLoaded(lastLoadResponse);
        }
    }

    /**
     * 全部数据加载完成后，数据不为空时关闭上拉加载
     */
    @Override
    public void onLoadFinish(List<T> allList) {
        super.onLoadFinish(allList);
        if (allList.size() > 0) {
            //如果在页尾，那么不在显示loadMore,防止加载更多的无用显示
            listView.setPullLoadEnable(false);
        }
    }

}
