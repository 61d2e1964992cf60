/*
 * Response body that exposes its items as a list of T through getDatas.
 */
package com.garrinor.shijia.model.base;

import java.util.List;

public interface ListResponseBody<T> extends ResponseBody {
    List<T> getDatas();
}
