/*
 * Serializable car selection holding a display name, brand and model ids, an optional try-drive
 * unit price and property arguments. The brand, model and property objects themselves are set only
 * by the object-based constructors. After the name-and-id constructor they stay null.
 * getModelImgUrl then returns null, and getBrand and getModel build placeholder objects named
 * "unknown" from the stored ids.
 */
package com.garrinor.shijia.model.common;

import com.google.gson.annotations.Expose;
import com.garrinor.shijia.model.base.ResponseBody;
import com.garrinor.shijia.model.user.CarBrand;
import com.garrinor.shijia.model.user.trydrive.CarModel;
import com.garrinor.shijia.model.user.trydrive.CarProperty;

import java.io.Serializable;
import java.util.Map;

public class CarInfo implements Serializable,ResponseBody {

    String displayName;
    String brandId;
    String modelId;
    float tryDriveUnitPrice;

    Map<String, Object> carProperties;

    @Expose(serialize = false, deserialize = false)
    CarBrand brand;
    @Expose(serialize = false, deserialize = false)
    CarModel model;
    @Expose(serialize = false, deserialize = false)
    CarProperty carPropForOrder;

    /**
     * Leaves brandId and the object fields null and the price at 0.
     */
    public CarInfo(String displayName, String modelId) {
        this.displayName = displayName;
        this.modelId = modelId;
    }

    public CarInfo(CarBrand brand, CarModel carModel) {
        this(brand, carModel, null);
    }

    /**
     * Brand and carModel must be non-null because both are dereferenced. For example, brand "A",
     * model "B" and property display "C\nD" give "A B CD". Price and arguments are copied only
     * when a property is given.
     */
    public CarInfo(CarBrand brand, CarModel carModel, CarProperty carPropForOrder) {
        this.displayName = brand.getName() + " " + carModel.getModelName();
        this.brandId = brand.getId();
        this.modelId = carModel.getId();
        this.brand = brand;
        this.model = carModel;
        this.carPropForOrder = carPropForOrder;
        if (carPropForOrder != null) {
            this.tryDriveUnitPrice = carPropForOrder.getTryDriveUnitPrice();
            displayName += " " + carPropForOrder.getDisplayName().replace("\n", "");
            carProperties = carPropForOrder.getArguments();
        }
    }

    public String getDisplayName() {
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

    public String getModelImgUrl() {
        return model != null ? model.getImageUrl() : null;
    }


    /**
     * Returns a new placeholder on each call when no brand object is held, and its id may be null.
     */
    public CarBrand getBrand() {
        if (brand == null) {
            CarBrand unknownBrand = new CarBrand("unknown");
            unknownBrand.setId(brandId);
            return unknownBrand;
        }
        return brand;
    }

    /**
     * Works like getBrand, using the stored modelId for the placeholder.
     */
    public CarModel getModel() {
        if (model == null) {
            CarModel unknownModel = new CarModel("unknown");
            unknownModel.setId(modelId);
            return unknownModel;
        }
        return model;
    }
}
