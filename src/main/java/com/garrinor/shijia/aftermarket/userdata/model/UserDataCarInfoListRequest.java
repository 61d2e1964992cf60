/*
 * Asks for the user's car list filtered by source, and tells the list machinery to parse the reply
 * as UserDataCarInfoListResponse.
 */
package com.garrinor.shijia.aftermarket.userdata.model;

import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

public class UserDataCarInfoListRequest extends ListRequest {

  public UserDataCarInfoListRequest(String source) {
    super("userdata/car/info");
    put("source", source);
  }

  @Override
  public Class<? extends ListResponseBody> getListResponseClass() {
    return UserDataCarInfoListResponse.class;
  }
}
