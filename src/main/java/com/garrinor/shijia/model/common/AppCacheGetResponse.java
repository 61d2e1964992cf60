/*
 * Response body holding an array of image strings returned by the cache request.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.ResponseBody;

public class AppCacheGetResponse implements ResponseBody {
    String[] images;

    public String[] getImages() {
        return images;
    }
}
