/*
 * Serializable spec option with a display name, a try-drive unit price and an ordered map of extra
 * arguments; two properties are equal, and hash alike, when their display names match, whatever
 * their price or arguments.
 */
package com.garrinor.shijia.model.user;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class CarProperty implements Serializable {

    private String displayName;
    private float tryDriveUnitPrice;
    private Map<String, Object> arguments = new LinkedHashMap<>();

    public CarProperty(String displayName) {
        this.displayName = displayName;
    }

    public CarProperty(String displayName, int tryDriveUnitPrice) {
        this.displayName = displayName;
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
        // Both this and hashCode call methods on displayName, so it must be non-null for
        // comparison or hashing.
        return this == o || (!(o == null || !(o instanceof CarProperty)) && displayName.equals(((CarProperty) o).displayName));
    }

    public float getTryDriveUnitPrice(){
        return tryDriveUnitPrice;
    }

    /**
     * Takes an int, so a price set this way is a whole number, e.g. 30 is stored as 30.0.
     */
    public void setTryDriveUnitPrice(int tryDriveUnitPrice){
        this.tryDriveUnitPrice = tryDriveUnitPrice;
    }

    @Override
    public int hashCode() {
        return displayName.hashCode();
    }
}
