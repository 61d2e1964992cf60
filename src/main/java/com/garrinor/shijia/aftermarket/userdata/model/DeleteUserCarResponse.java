/*
 * Marks the car-delete reply as one whose body carries no data.
 */
package com.garrinor.shijia.aftermarket.userdata.model;

import com.garrinor.shijia.framework.base.model.EmptyResponseBody;

public class DeleteUserCarResponse implements EmptyResponseBody {

}
