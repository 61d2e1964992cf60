/*
 * Bundles a car's display name, brand and model ids, try-drive unit price and property arguments.
 * It is built either from a bare name and model id, or from CarBrand and CarModel objects plus an
 * optional CarProperty that adds price, properties and a name suffix. The object fields carry
 * @Expose with both flags false, so a Gson that honours Expose leaves them out. That is why
 * getBrand and getModel fall back to placeholders rebuilt from the stored ids.
 */
package com.garrinor.shijia.common.model;

import com.google.gson.annotations.Expose;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarModel;
import com.garrinor.shijia.deprecated.trydrive.user.model.CarProperty;
import com.garrinor.shijia.framework.base.model.ResponseBody;
import com.garrinor.shijia.user.model.CarBrand;

import java.io.Serializable;
import java.util.Map;

@Deprecated
public class CarInfo implements Serializable, ResponseBody {

    @Expose(deserialize = false, serialize = false)
    CarBrand brand;
    @Expose(deserialize = false, serialize = false)
    CarModel model;
    @Expose(deserialize = false, serialize = false)
    CarProperty carPropForOrder;

    String displayName;
    String brandId;
    String modelId;
    float tryDriveUnitPrice;
    Map<String, Object> carProperties;

    /**
     * Leaves brandId, the unit price and the property map at their defaults (null, 0 and null),
     * and leaves the brand and model objects null.
     */
    public CarInfo(String displayName, String modelId) {
        this.displayName = displayName;
        this.modelId = modelId;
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

    public CarInfo(CarBrand brand, CarModel model) {
        this(brand, model, null);
    }

    public CarInfo(CarBrand brand, CarModel model, CarProperty carPropForOrder) {
        // Both brand and model must be non-null here; for example, brand "A" and model "B" give
        // the display name "A B".
        this.displayName = brand.getName() + " " + model.getModelName();
        this.brandId = brand.getId();
        this.modelId = model.getId();

        this.brand = brand;
        this.model = model;
        this.carPropForOrder = carPropForOrder;

        if (carPropForOrder != null) {
            this.tryDriveUnitPrice = carPropForOrder.getTryDriveUnitPrice();
            // Newlines are stripped from the property name before it is appended, so "A B" plus
            // "2.0T\nAuto" becomes "A B 2.0TAuto".
            this.displayName += " " + carPropForOrder.getDisplayName().replace("\n", "");

            this.carProperties = carPropForOrder.getArguments();
        }
    }

    /**
     * Returns null when no model object is held, unlike getModel, which builds a placeholder.
     */
    public String getModelImgUrl() {
        return model != null ? model.getImageUrl() : null;
    }

    public CarBrand getBrand() {
        // A fresh placeholder named "unknown" carrying the stored brandId is built on every call
        // and is never stored back.
        if (brand == null) {
            CarBrand unknownBrand = new CarBrand("unknown");
            unknownBrand.setId(brandId);
            return unknownBrand;
        }
        return brand;
    }

    public CarModel getModel() {
        if (model == null) {
            CarModel unknownModel = new CarModel("unknown");
            unknownModel.setId(this.modelId);
            return unknownModel;
        }

        return model;
    }
}
