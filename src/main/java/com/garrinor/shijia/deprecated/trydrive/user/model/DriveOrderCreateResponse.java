/*
 * Decodes the create reply as a full DriveOrder plus one extra string, pushToCarOwnerAmount, which
 * has its own getter.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.framework.base.model.ResponseBody;

public class DriveOrderCreateResponse extends DriveOrder implements ResponseBody {
    String pushToCarOwnerAmount;

    public String getPushToCarOwnerAmount() {
        return pushToCarOwnerAmount;
    }
}
