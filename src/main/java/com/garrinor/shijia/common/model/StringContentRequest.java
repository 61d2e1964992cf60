/*
 * Generic request for any given command that sends one content string.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class StringContentRequest extends RestRequest {
    public StringContentRequest(String cmd,String content) {
        super(cmd);
        parameters.put("content",content);
    }
}
