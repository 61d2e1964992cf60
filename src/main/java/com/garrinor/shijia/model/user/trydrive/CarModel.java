/*
 * Represents a car model chosen for a test drive, along with its list of spec options
 * (CarProperty). The list holds either every candidate spec or, once one is chosen, just that
 * spec. Getters for the chosen spec and the unit price read its first element. Name, image and id
 * getters reconcile alternate or loosely formatted server fields.
 */
package com.garrinor.shijia.model.user.trydrive;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class CarModel implements Serializable {

	private Integer totalTries;
	private String id;
	String imgUrl;
	String imageUrl;
	private String name;
	private String description;
	private String priceRange;
	private ArrayList<CarProperty> modelProperties = new ArrayList<CarProperty>();
	private String modelName;

	/**
	 * Starts with a single spec that already carries a unit price, so that spec is the chosen one
	 * right away.
	 */
	public CarModel(String model, String chooseSpec, int tryDriveUnitPrice) {
		super();
		this.modelName = model;
		modelProperties.add(new CarProperty(chooseSpec, tryDriveUnitPrice));
	}

	public CarModel(String modelName, String... specs) {
		super();
		this.modelName = modelName;
		setSpecs(specs);
	}

	public void setModel(String model) {
		this.modelName = model;
	}

	/**
	 * Replaces all current specs with new price-less CarProperty entries, one per string, in the
	 * given order.
	 */
	public void setSpecs(String[] specs) {
		modelProperties.clear();
		for (String spec : specs) {
			modelProperties.add(new CarProperty(spec));
		}
	}

	/**
	 * Collapses the list to the one chosen property, so the later getChooseProperty and
	 * getTryDriveUnitPrice calls read it.
	 */
	public void chooseSpec(CarProperty property) {
		modelProperties.clear();
		modelProperties.add(property);
	}

	/**
	 * Returns the first spec, or null when the list is empty or its first slot holds null.
	 */
	public CarProperty getChooseProperty() {
		return modelProperties == null || modelProperties.size() == 0
				|| modelProperties.get(0) == null ? null : modelProperties
				.get(0);
	}

	public String getModelName() {
		// Prefers modelName, which the constructors and setModel set, and falls back to name when
		// modelName is null or empty.
		return !TextUtils.isEmpty(modelName) ? modelName : name;
	}

	public ArrayList<CarProperty> getSpecs() {
		return modelProperties;
	}

	@Override
	public String toString() {
		CarProperty choosePro = getChooseProperty();
		// The spec's display name is appended with no separator; without a chosen spec only the
		// model name is shown.
		return getModelName() + (choosePro == null ? "" : choosePro.getDisplayName());
	}

	public String getImageUrl() {
		// Prefers imageUrl and falls back to imgUrl when imageUrl is null or empty.
		return !TextUtils.isEmpty(imageUrl) ? imageUrl : imgUrl;
	}

	public String getId() {
		// Strips a trailing ".0" and stores the shortened value back, so "12.0" becomes "12" on
		// this and later calls, while "12.5" stays as it is.
		if (id != null && id.endsWith(".0")) {
			id = id.substring(0, id.length() - 2);
		}
		return id;
	}

	public String getPriceRange() {
		return priceRange;
	}

	public String getDescription() {
		return description;
	}

	public int getTryCount() {
		// A missing count reads as 0.
		return totalTries == null ? 0 : totalTries;
	}

	/**
	 * Sets the same price on every spec currently in the list; specs added later keep their own
	 * price.
	 */
	public void setTryDriveUnitPrice(int tryDriveUnitPrice) {
		// 所有车型都设置成相同的体验价格
		for (CarProperty pro : modelProperties) {
			pro.setTryDriveUnitPrice(tryDriveUnitPrice);
		}
	}

	/**
	 * Reads the first spec's price, or 0.0 when there are no specs.
	 */
	public float getTryDriveUnitPrice() {
		return modelProperties != null && modelProperties.size() > 0 ? modelProperties.get(0)
				.getTryDriveUnitPrice() : 0.0f;
	}

	public void setId(String id) {
		this.id = id;
	}

}
