/*
 * Carries a single boolean flag from the try-fee return check reply.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

public class CheckTryFeeResponse implements ResponseBody {
    boolean canReturn;

    public boolean isCanReturn() {
        return canReturn;
    }
}
