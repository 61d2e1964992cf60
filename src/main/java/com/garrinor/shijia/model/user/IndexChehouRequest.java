/*
 * REST request for the "usedcar/index/layout" command, adding no parameters of its own.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.base.RestRequest;

public class IndexChehouRequest extends RestRequest{
    public IndexChehouRequest() {
        setCmd("usedcar/index/layout");
    }
}
