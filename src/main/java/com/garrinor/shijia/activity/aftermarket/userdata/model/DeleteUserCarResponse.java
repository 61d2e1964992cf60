/*
 * Response type for car deletion, declared as a body with no fields.
 */
package com.garrinor.shijia.activity.aftermarket.userdata.model;

import com.garrinor.shijia.model.base.EmptyResponseBody;

public class DeleteUserCarResponse implements EmptyResponseBody {

}
