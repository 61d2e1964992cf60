package com.garrinor.shijia.user.model;

import java.io.Serializable;

/**
 * A car brand: id, name and logo, and whether it sells hot or is on limited-time sale.
 */
public class CarBrand implements Serializable {
    String id;
    String name;
    String logoUrl;
    boolean hotSale;//是否热销
    boolean limitedBuy;//是否限购

    public CarBrand(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isHotSale() {
        return hotSale;
    }

    public boolean isLimitedBuy() {
        return limitedBuy;
    }
}
