/*
 * Response body carrying an images string array, with a getter and no setter.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

public class AppCacheGetResponse implements ResponseBody {

    String[] images;

    public String[] getImages() {
        return images;
    }

}
