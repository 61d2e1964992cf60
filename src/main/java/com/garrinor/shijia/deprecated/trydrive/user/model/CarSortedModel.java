package com.garrinor.shijia.deprecated.trydrive.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * One group of a brand's models, e.g. the models of one maker, shown under its name.
 */
public class CarSortedModel implements Serializable {
    private String name;
    private List<CarModel> items;

    public String getName() {
        return name;
    }

    public List<CarModel> getItems() {
        return items;
    }
}
