/*
 * Reply holding one notification setting's on or off value.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.model.base.ResponseBody;

public class NotifyConfigGetResponse implements ResponseBody {
    Boolean config;

    public boolean getConfig() {
        // A missing value is read as true.
        return config == null ? true : config;
    }
}
