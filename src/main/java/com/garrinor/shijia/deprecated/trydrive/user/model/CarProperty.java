/*
 * Holds one selectable car spec: a display name, an ordered argument map and a try-drive unit
 * price. Equality and hashing use only the display name, so two specs with the same name but
 * different prices or arguments compare equal.
 */
package com.garrinor.shijia.deprecated.trydrive.user.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class CarProperty implements Serializable {

    private String displayName;
    private Map<String,Object> arguments;
    private float tryDriveUnitPrice;

    public CarProperty(String displayName){
        arguments = new LinkedHashMap<>();
        this.displayName=displayName;
    }
    public CarProperty(String displayName, int tryDriveUnitPrice) {
        arguments = new LinkedHashMap<>();
        this.displayName=displayName;
        this.tryDriveUnitPrice = tryDriveUnitPrice;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }

    public void setArguments(Map<String, Object> arguments) {
        this.arguments = arguments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof CarProperty)) return false;

        CarProperty that = (CarProperty) o;
        // Assumes displayName is non-null; a null name makes equals and hashCode throw
        // NullPointerException.
        return displayName.equals(that.displayName);
    }
    public float getTryDriveUnitPrice() {
        return tryDriveUnitPrice;
    }
    /**
     * Takes an int but stores it in a float field, so only whole prices can be set here.
     */
    public void setTryDriveUnitPrice(int unitPrice) {
        tryDriveUnitPrice=unitPrice;
    }
    @Override
    public int hashCode() {
        return displayName.hashCode();
    }
}
