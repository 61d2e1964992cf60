/*
 * Holds one user car as parsed from a server response; Gson fills the fields by reflection, so
 * code itself sets only carId, through the constructor or setCarId.
 */
package com.garrinor.shijia.activity.aftermarket.userdata.model;

import com.google.gson.annotations.SerializedName;
import com.garrinor.shijia.model.base.ResponseBody;

public class UserDataCarInfo implements ResponseBody {

    String carId;
    String plateNumber;
    String engineNumber;
    String carFrameNumber;
    String source;
    String logo;
    /**
     * The JSON key is default, which is a Java keyword, so it is mapped onto mDefault.
     */
    @SerializedName("default")
    Boolean mDefault;
    String modelName;
    String brandName;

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
     * A null value, meaning the key was missing from the response, counts as not default.
     */
    public boolean isDefault() {
        return mDefault != null && mDefault;
    }
}
