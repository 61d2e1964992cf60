package com.garrinor.shijia.user.model;

import java.io.Serializable;

/**
 * One entrance icon of the index menu panel; a tap opens linkUrl. redPoint is the badge text, empty
 * for none.
 */
public class EntranceMenu implements Serializable {
    String name;
    String imageUrl;
    String linkUrl;
    String redPoint;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getRedPoint() {
        return redPoint;
    }
}
