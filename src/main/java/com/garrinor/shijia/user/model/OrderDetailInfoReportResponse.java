/*
 * Response body type for the order detail report request; it carries no fields.
 */
package com.garrinor.shijia.user.model;

import com.garrinor.shijia.framework.base.model.ResponseBody;

public class OrderDetailInfoReportResponse  implements ResponseBody{
}
