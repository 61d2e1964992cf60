/*
 * Parses the car-owner detail response directly as a Driver.
 */
package com.garrinor.shijia.model.user.trydrive;

import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.model.common.Driver;

public class DriverDetailResponse extends Driver implements ResponseBody {
}
