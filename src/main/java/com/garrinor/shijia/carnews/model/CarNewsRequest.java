/*
 * Builds the list request for the article list command, storing the news type, an attach-info
 * value and a first-request flag as request parameters, and names CarNewsResponse as the class
 * list responses are read into.
 */
package com.garrinor.shijia.carnews.model;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

public class CarNewsRequest extends ListRequest {
    public CarNewsRequest(String type) {
        this.setCmd("news/article/articleList");
        parameters.put("type",type);
    }

    public void setAttachInfo(String attachInfo) {
        parameters.put("attachInfo",attachInfo);
    }

    public void setFirstRequest(boolean firstRequest){
        parameters.put("first",firstRequest);
    }

    @Override
    public Class<? extends ListResponseBody> getListResponseClass() {
        return CarNewsResponse.class;
    }
}
