/*
 * Wraps the car list reply; getDatas returns the items list itself, null if never filled, and the
 * type is flagged for cache writing.
 */
package com.garrinor.shijia.aftermarket.userdata.model;

import com.garrinor.shijia.framework.base.model.CacheWriteResponse;
import com.garrinor.shijia.framework.base.model.ListResponseBody;

import java.util.ArrayList;
import java.util.List;

public class UserDataCarInfoListResponse implements ListResponseBody<UserDataCarInfo>, CacheWriteResponse {
  ArrayList<UserDataCarInfo> items;

  @Override
  public List<UserDataCarInfo> getDatas() {
    return items;
  }
}
