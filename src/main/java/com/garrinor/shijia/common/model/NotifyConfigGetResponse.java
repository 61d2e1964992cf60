/*
 * Reply to a config read, where getConfig treats a missing config value as true.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

public class NotifyConfigGetResponse implements ResponseBody{
    Boolean config;
    public boolean getConfig(){
        return config == null ? true:config;
    }
}
