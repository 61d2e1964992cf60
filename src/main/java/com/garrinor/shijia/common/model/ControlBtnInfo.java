/*
 * Describes one control of a dynamic form: its name, title, required flag, integer type from the
 * Type_ constants, scheme URL, current value and option list. The value holds whatever the control
 * produced. getValueForRequest turns it into the form to send, and for car design controls it
 * drops the parts that are only for display.
 */
package com.garrinor.shijia.common.model;

import com.garrinor.shijia.framework.common.utils.gson.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ControlBtnInfo implements Serializable {

    /**
     * Marked transient, so Java serialization drops it, and Gson skips it by default.
     */
    transient Object tag;
    String name, title;
    boolean required;
    Integer type;
    String schemeUrl;
    Object value;
    ArrayList options;

    public boolean isRequired() {
        // Scheme-type controls never count as required, whatever the required flag says.
        return required && type != Type_Scheme;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    public Integer getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * For a car design control with a value, the value is converted through Gson JSON into a new
     * ValueCarDesign. This works whether the value is a map or a ValueCarDesign. Colors and
     * display name are then nulled on the copy, so only the three ids are sent while this.value
     * keeps its colors and name. Other types, or a null value, are returned unchanged.
     */
    public Object getValueForRequest() {
        Object value = this.value;
        if (getType() == ControlBtnInfo.Type_ChooseCarDesign && this.value != null) {
            ValueCarDesign vcd = GsonUtil.gson.fromJson(GsonUtil.gson.toJson(this.value), ValueCarDesign.class);
            vcd.setCarDesignColors(null);
            vcd.setDisplayName(null);
            value = vcd;
        }

        return value;
    }

    public ArrayList getOptions() {
        return options;
    }

    /**
     * Value shape for the car design control: design, model and brand ids, plus the display name
     * and color list that getValueForRequest strips.
     */
    public static class ValueCarDesign implements Serializable {

        String designId, modelId, brandId;
        String displayName;
        String[] carDesignColors;

        public void setCarDesignColors(String[] carDesignColors) {
            this.carDesignColors = carDesignColors;
        }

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

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }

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
}
