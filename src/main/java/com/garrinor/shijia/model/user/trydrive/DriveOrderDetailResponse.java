/*
 * Detail response whose body is parsed directly as a DriveOrder.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.model.common.DriveOrder;

public class DriveOrderDetailResponse extends DriveOrder implements ResponseBody {

}
