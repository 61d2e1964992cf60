/*
 * Created order response that is itself a DriveOrder, adding no fields.
 */
package com.garrinor.shijia.model.user;

import com.garrinor.shijia.model.DriveOrder;
import com.garrinor.shijia.model.base.BaseRestResponse;

public class DriveOrderCreateResponse extends DriveOrder implements BaseRestResponse {

}
