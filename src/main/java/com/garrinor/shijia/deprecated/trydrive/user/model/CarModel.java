/*
 * Describes a car model together with a list of CarProperty specs. getChooseProperty, toString and
 * getTryDriveUnitPrice all read only the first entry as the chosen spec. The constructors and
 * setSpecs fill the list with one or more specs, and chooseSpec narrows it to the single spec
 * picked. The name and image getters fall back from one field to another when the first is empty.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CarModel implements Serializable {

    private ArrayList<CarProperty> modelProperties;
    private String modelName;

    private String id;
    private String name;
    String imageUrl;// model

    private String priceRange;
    private String description;
    boolean limitedBuy;//是否限购
    boolean hotSale;//是否热销
    private Integer totalTries;//试乘试驾总数

    String imgUrl;// haggle model

    public CarModel(String model, String chooseSpec,int tryDriveUnitPrice) {
        modelProperties = new ArrayList<>();
        modelName = model;
        modelProperties.add(new CarProperty(chooseSpec,tryDriveUnitPrice));
    }

    public CarModel(String model, String... specs) {
        modelProperties = new ArrayList<>();

        modelName = model;
        setSpecs(specs);
    }

    public void setModel(String model) {
        modelName = model;
    }

    public void setSpecs(String[] specs){
        modelProperties.clear();
        for (String spec : specs) {
            modelProperties.add(new CarProperty(spec));
        }
    }

    /**
     * Replaces every spec with the chosen one, so later calls to getChooseProperty return it.
     */
    public void chooseSpec(CarProperty property) {
        modelProperties.clear();
        modelProperties.add(property);
    }

    /**
     * Returns null for a null list, an empty list or a null first entry instead of throwing.
     */
    public CarProperty getChooseProperty() {
        return modelProperties==null||modelProperties.size()==0||modelProperties.get(0)==null?null:modelProperties.get(0);
    }

    public String getModelName(){
        // Uses modelName, and falls back to name when modelName is null or empty.
        return !TextUtils.isEmpty(modelName)?modelName:name;
    }

    public ArrayList<CarProperty> getSpecs() {
        return modelProperties;
    }

    @Override
    public String toString() {
        CarProperty choosePro = getChooseProperty();
        // Joins the name and spec with no separator: model X with chosen spec Y gives XY, and with
        // no spec it gives just X.
        return getModelName()+(choosePro==null?"":choosePro.getDisplayName());
    }

    public String getImageUrl() {
        return !TextUtils.isEmpty(imageUrl) ?imageUrl:imgUrl;
    }

    public String getId() {
        // Strips a trailing .0, so 123.0 becomes 123, and stores the trimmed value back into id.
        if (id!=null && id.endsWith(".0"))
            id = id.substring(0,id.length()-2);
        return id;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public String getDescription() {
        return description;
    }

    public int getTryCount() {
        return totalTries==null?0:totalTries;
    }
    public void setTryDriveUnitPrice(int tryDriveUnitPrice) {
        for (CarProperty pro : modelProperties) {
            pro.setTryDriveUnitPrice(tryDriveUnitPrice);
        }
    }
    public float getTryDriveUnitPrice() {
        // Reads the price of the first spec only; a null or empty list gives 0.
        return modelProperties!=null&&modelProperties.size()>0? modelProperties.get(0).getTryDriveUnitPrice() :0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isHotSale() {
        return hotSale;
    }
    public boolean isLimitedBuy() {
        return limitedBuy;
    }
}
