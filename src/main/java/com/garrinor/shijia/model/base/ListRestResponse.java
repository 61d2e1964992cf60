/*
 * Response contract that exposes its items of type T through getDatas.
 */
package com.garrinor.shijia.model.base;

import java.util.List;

public interface ListRestResponse<T> extends BaseRestResponse {
    public List<T> getDatas();
}
