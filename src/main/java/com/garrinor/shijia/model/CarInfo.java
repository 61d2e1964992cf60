/*
 * Holds a chosen car as a Serializable response model. Ids, display name, property arguments and
 * unit price are plain fields. The brand, model and property objects carry @Expose(serialize =
 * false, deserialize = false), which excludes them from Gson when Expose filtering is enabled.
 * Constructors either take a name and model id directly, or derive everything from a brand, a
 * model and an optional property.
 */
package com.garrinor.shijia.model;

import com.google.gson.annotations.Expose;
import com.garrinor.shijia.model.base.BaseRestResponse;
import com.garrinor.shijia.model.user.CarBrand;
import com.garrinor.shijia.model.user.trydrive.CarModel;
import com.garrinor.shijia.model.user.trydrive.CarProperty;

import java.io.Serializable;
import java.util.Map;

public class CarInfo implements Serializable, BaseRestResponse {

    String displayName;

    String brandId;
    String modelId;
    Map<String,Object> carProperties;
    float tryDriveUnitPrice;

    @Expose(serialize = false, deserialize = false)
    CarBrand brand;
    @Expose(serialize = false, deserialize = false)
    CarModel model;
    @Expose(serialize = false, deserialize = false)
    CarProperty carPropForOrder;

    //基本信息
    public CarInfo(String displayName, String modelId) {
        // Only the name and model id are set, so getModelImgUrl returns null, getTryDriveUnitPrice
        // returns 0 and getBrandId returns null.
        this.displayName = displayName;
        this.modelId = modelId;
    }

    public CarInfo(CarBrand brand, CarModel model) {
        // Delegates with a null property, so no price or property arguments are set.
        this(brand, model, null);
    }

    public CarInfo(CarBrand brand, CarModel model, CarProperty carPropForOrder) {
        // The name is the brand name, a space, and the model name; a given property appends a
        // space and its own name with newlines removed. For example, brand "A", model "B" and
        // property "C\nD" give "A B CD".
        this.displayName = brand.getName() + " " + model.getModelName();
        this.brandId = brand.getId();
        this.modelId = model.getId();

        this.brand = brand;
        this.model = model;
        this.carPropForOrder = carPropForOrder;

        // Without a property, the price stays 0 and carProperties stays null.
        if(carPropForOrder != null) {
            this.tryDriveUnitPrice = carPropForOrder.getTryDriveUnitPrice();
            this.displayName = this.displayName + " " + carPropForOrder.getDisplayName().replace("\n","");
            carProperties = carPropForOrder.getArguments();
        }
    }

    public String getDisplayName(){
        return displayName;
    }

    public float getTryDriveUnitPrice() {
        return tryDriveUnitPrice;
    }

    public String getBrandId() {
        return brandId;
    }

    public Map<String, Object> getCarPropArgs() {
        return carProperties;
    }

    public String getModelId() {
        return modelId;
    }

    /**
     * Null when no model object is held.
     */
    public String getModelImgUrl() {
        return model != null ? model.getImageUrl() : null;
    }
}
