/*
 * Decodes the order detail reply directly as a DriveOrder and adds no fields.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.common.model.DriveOrder;
import com.garrinor.shijia.framework.base.model.ResponseBody;

public class DriveOrderDetailResponse extends DriveOrder implements ResponseBody {
}
