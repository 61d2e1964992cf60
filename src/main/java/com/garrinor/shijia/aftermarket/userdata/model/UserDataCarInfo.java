/*
 * Holds one saved car as read from a JSON reply: brand, model, plate, engine and frame numbers,
 * source and logo; only carId can be set in code.
 */
package com.garrinor.shijia.aftermarket.userdata.model;

import com.google.gson.annotations.SerializedName;
import com.garrinor.shijia.framework.base.model.ResponseBody;

public class UserDataCarInfo implements ResponseBody {

  String brandName;
  String plateNumber;
  String modelName;
  String source;
  String logo;
  String engineNumber;
  String carFrameNumber;
  String carId;

  /**
   * The JSON key default is a Java keyword, so it is mapped to this field by annotation.
   */
  @SerializedName("default")
  Boolean mDefault;

  public UserDataCarInfo(String carId) {
    this.carId = carId;
  }

  public String getCarId() {
    return carId;
  }

  public void setCarId(String carId) {
    this.carId = carId;
  }

  public String getPlateNumber() {
    return plateNumber;
  }

  public String getEngineNumber() {
    return engineNumber;
  }

  public String getCarFrameNumber() {
    return carFrameNumber;
  }

  public String getSource() {
    return source;
  }

  public String getLogo() {
    return logo;
  }

  public String getModelName() {
    return modelName;
  }

  public String getBrandName() {
    return brandName;
  }

  /**
   * A missing key leaves the field null, which reads as false here.
   */
  public boolean isDefault() {
    return mDefault != null && mDefault;
  }
}
