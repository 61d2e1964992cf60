/*
 * Request whose only setup is pointing the command at carservice/index/layout/v2.
 */
package com.garrinor.shijia.user.model;

import com.garrinor.shijia.framework.base.model.RestRequest;

public class IndexChehouRequest extends RestRequest {
    public IndexChehouRequest() {
        setCmd("carservice/index/layout/v2");
    }

}
