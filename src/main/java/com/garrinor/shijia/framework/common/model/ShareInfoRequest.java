/*
 * Builds a REST request for the user/share/info command and adds businessInfo only when it is
 * neither null nor empty.
 */
package com.garrinor.shijia.framework.common.model;

import android.text.TextUtils;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class ShareInfoRequest extends RestRequest {

    public ShareInfoRequest(String businessInfo) {
        setCmd("user/share/info");
        if(!TextUtils.isEmpty(businessInfo)){
            parameters.put("businessInfo",businessInfo);
        }
    }
}
