/*
 * Serializable car model record whose name, image and id each come from one of two possible
 * fields, plus a property list that doubles as the chosen spec. The constructors and setSpecs fill
 * the list with candidate specs, chooseSpec narrows it to one, and getChooseProperty, toString and
 * getTryDriveUnitPrice read only its first entry.
 */
package com.garrinor.shijia.model.user;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CarModel implements Serializable {

    private String name;

    private Integer totalTries;

    private String imgUrl;

    private String imageUrl;
    private String modelName;
    private String id;

    private String priceRange;
    private ArrayList<CarProperty> modelProperties = new ArrayList<>();

    public void setModel(String model) {
        modelName = model;
    }

    public CarModel(String model, String chooseSpec, int tryDriveUnitPrice) {
        this.modelName = model;
        modelProperties.add(new CarProperty(chooseSpec, tryDriveUnitPrice));
    }

    public CarModel(String model, String... specs) {
        this.modelName = model;
        setSpecs(specs);
    }

    public void setSpecs(String[] specs) {
        // Replaces any earlier entries, so the list holds exactly the given specs, each with price
        // 0.
        modelProperties.clear();
        for (String spec : specs) {
            modelProperties.add(new CarProperty(spec));
        }
    }

    /**
     * Discards every candidate so the chosen property becomes entry 0, which is what
     * getChooseProperty returns.
     */
    public void chooseSpec(CarProperty property) {
        modelProperties.clear();
        modelProperties.add(property);
    }

    public CarProperty getChooseProperty() {
        return modelProperties == null ||
                modelProperties.size() == 0 ||
                modelProperties.get(0) == null ? null : modelProperties.get(0);
    }

    public String getModelName() {
        return !TextUtils.isEmpty(modelName) ? modelName : name;
    }

    public ArrayList<CarProperty> getSpecs() {
        return modelProperties;
    }

    @Override
    public String toString() {
        CarProperty choosePro = getChooseProperty();
        // No separator is added: model A4 with chosen spec 2.0T prints as A42.0T, and with no
        // chosen spec just A4.
        return getModelName() + (choosePro == null ? "" : choosePro.getDisplayName());
    }

    public String getImageUrl() {
        return !TextUtils.isEmpty(imageUrl) ? imageUrl : imgUrl;
    }

    public String getId() {
        // Trims a trailing .0, as in 12.0 becoming 12, and stores the trimmed value so later calls
        // return it directly.
        if (id != null && id.endsWith(".0")) {
            id = id.substring(0, id.length() - 2);
        }
        return id;
    }

    public String getPriceRange() {
        return priceRange;
    }
    public int getTryCount() {
        return totalTries==null?0:totalTries;
    }

    public void setTryDriveUnitPrice(int tryDriveUnitPrice){
        for (CarProperty pro:modelProperties) {
             pro.setTryDriveUnitPrice(tryDriveUnitPrice);
        }
    }

    public float getTryDriveUnitPrice(){
        return modelProperties!=null&&modelProperties.size()>0 ? modelProperties.get(0).getTryDriveUnitPrice() : 0.0f;
    }
}
