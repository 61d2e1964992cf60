/*
 * Request for the news article list. Type is always put, even when null. setAttachInfo adds or
 * overwrites the attachInfo parameter on the same request before it is sent.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.ListRequest;
import com.garrinor.shijia.model.base.ListResponseBody;

public class CarNewsRequest extends ListRequest{

    public CarNewsRequest(String type) {
        setCmd("news/article/articleList");
        parameters.put("type", type);
    }

    public void setAttachInfo(String attachInfo) {
        parameters.put("attachInfo", attachInfo);
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return CarNewsResponse.class;
    }
}
