/*
 * Request that reports, through getListResponseClass, which list body class its response should be
 * read into.
 */
package com.garrinor.shijia.model.base;

public abstract class ListRequest extends RestRequest {

    public ListRequest(String cmd) {
        super(cmd);
    }

    public ListRequest() {
    }

    public abstract Class<? extends ListResponseBody> getListResponseClass();
}
