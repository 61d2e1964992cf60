/*
 * Generic reply holding a single content string from the server.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

public class StringContentResponse implements ResponseBody {
    String content;
    public String getContent() {
        return content;
    }

}
