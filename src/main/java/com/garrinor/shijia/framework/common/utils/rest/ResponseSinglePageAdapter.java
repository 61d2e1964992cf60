/*
 * Loads one list page for a request fixed at construction, running it synchronously through
 * ResponseTask. It keeps the response body so that the two-argument onLoadFinish hook receives it
 * along with the data.
 */
package com.garrinor.shijia.framework.common.utils.rest;

import com.pridalin.utils.list.ObjectXAdapter;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;

import java.util.List;

/**
 * 返回值实现了分页类的适配器
 * 只能处理单页情况，适合于没有分页情况或者判断无法启动上拉加载的情况
 */
@Deprecated
public abstract class ResponseSinglePageAdapter<T> extends
        ObjectXAdapter.SingleLocalPageAdapter<T> {
    /**
     * Set here after a network load, or by ResponseSinglePageCacheAdapter from cache; null until
     * either one happens.
     */
    ListResponseBody lastLoadResponse;
    ListRequest request;

    public ResponseSinglePageAdapter(ListRequest mRequest) {
        super();
        request = mRequest;
    }

    @Override
    public List<T> instanceNewList() throws Exception {
        RestResponse<? extends ListResponseBody> restResponse = ResponseTask.getResponse(listView.getContext(), request,
                request.getListResponseClass());
        lastLoadResponse = restResponse.getResponse();
        listView.setErrorToast(restResponse.getErrorInfo());

        // A response without a body makes this throw, and the exception goes to the base adapter.
        return lastLoadResponse.getDatas();
    }

    @Override
    public void onLoadFinish(List<T> datas) {
        super.onLoadFinish(datas);
        // The hook gets whichever body was stored last, which may have come from cache.
        onLoadFinish(datas, lastLoadResponse);
    }

    public void onLoadFinish(List<T> datas,
                             ListResponseBody allList) {
    }

}
