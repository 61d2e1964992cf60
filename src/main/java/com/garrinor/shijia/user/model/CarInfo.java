package com.garrinor.shijia.user.model;

import java.io.Serializable;

/**
 * The car of a buy-car order: its display name, design id and picture.
 */
public class CarInfo implements Serializable {
    String displayName;
    String designId;
    String imgUrl;

    public String getDisplayName() {
        return displayName;
    }

    public String getDesignId() {
        return designId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
