/*
 * Holds one spec option of a car model: a display name, extra arguments, and a test-drive unit
 * price. Equality and hashing depend only on the display name, so two options with the same name
 * count as the same option in collections, whatever their price or arguments.
 */
package com.garrinor.shijia.model.user.trydrive;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class CarProperty implements Serializable {

	// 车型其它属性
	private Map<String, Object> arguments = new LinkedHashMap<String, Object>();
	private String displayName;
	private float tryDriveUnitPrice;

	public CarProperty(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * The int price is widened to float; the single-argument constructor leaves it at 0.
	 */
	public CarProperty(String displayName, int tryDriveUnitPrice) {
		super();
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
		// Compares displayName only, so displayName must be non-null on this object for equals to
		// work.
		return this == o
				|| (o!=null
					&& o instanceof CarProperty 
					&& displayName.equals(((CarProperty)o).displayName));
	}

	public float getTryDriveUnitPrice() {
		return tryDriveUnitPrice;
	}

	public void setTryDriveUnitPrice(int tryDriveUnitPrice) {
		this.tryDriveUnitPrice = tryDriveUnitPrice;
	}

	@Override
	public int hashCode() {
		// Kept in step with equals; it also needs a non-null displayName.
		return displayName.hashCode();
	}

}
