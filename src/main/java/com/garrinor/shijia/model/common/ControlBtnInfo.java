/*
 * Describes one form control received as data. It holds a name, title, required flag, a type code
 * from the Type_ constants, a loosely typed value, options and a scheme URL. tag is transient and
 * is not serialized. getValueForRequest reshapes car-design values into ValueCarDesign for
 * sending.
 */
package com.garrinor.shijia.model.common;

import com.garrinor.shijia.utils.gson.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ControlBtnInfo implements Serializable {

    public static final int Type_ChooseCarDesign = 0;
    public static final int Type_PickDate = 1;
    public static final int Type_InputText = 2;
    public static final int Type_ChooseCarDesignColors = 3;
    public static final int Type_ChooseMulti = 4;
    public static final int Type_ChooseSingle = 5;
    public static final int Type_PickTime = 6;
    public static final int Type_Scheme = 7;
    public static final int Type_PickLocation = 8;
    public static final int Type_PickCity = 9;

    String name;
    String title;
    boolean required;
    /**
     * Boxed so it can be absent in parsed data, but isRequired and getValueForRequest unbox it, so
     * it must be non-null when they are called.
     */
    Integer type;
    /**
     * value, 需要json的解析，所以没有明确类型
     */
    Object value;
    /**
     * Raw list whose element kind depends on the control type.
     */
    ArrayList options;
    String schemeUrl;


    transient Object tag;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A scheme-type control is never reported as required, whatever the required field says.
     */
    public boolean isRequired() {
        return required && type != Type_Scheme;
    }

    public Integer getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    /**
     * For car-design values, which may arrive as a generic parsed map, the value is round-tripped
     * through JSON into a new ValueCarDesign. Colors and display name are then cleared, so only
     * the ids are sent. The stored value is left untouched. Any other type, or a null value, is
     * returned as is.
     */
    public Object getValueForRequest() {
        if (getType() == Type_ChooseCarDesign && value != null) {
            String json = GsonUtil.gson.toJson(value);
            ValueCarDesign valueCarDesign = GsonUtil.gson.fromJson(json, ValueCarDesign.class);
            valueCarDesign.setCarDesignColors(null);
            valueCarDesign.setDisplayName(null);
            return valueCarDesign;
        }
        return value;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public ArrayList getOptions() {
        return options;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    //车型款式选择的值
    public static class ValueCarDesign implements Serializable {
        String brandId;
        String modelId;
        String designId;
        String displayName;
        String[] carDesignColors;

        public String[] getCarDesignColors() {
            return carDesignColors;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public void setDesignId(String designId) {
            this.designId = designId;
        }

        public void setCarDesignColors(String[] carDesignColors) {
            this.carDesignColors = carDesignColors;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }
}
