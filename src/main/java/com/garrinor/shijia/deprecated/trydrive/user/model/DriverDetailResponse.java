/*
 * Decodes the car-owner detail reply directly as a Driver and adds no fields.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.framework.common.model.Driver;

public class DriverDetailResponse extends Driver implements ResponseBody {
}
