package com.garrinor.shijia.user.model;

import java.io.Serializable;

/**
 * Operation (promotion picture) block of the index, parsed from a layout block's data map.
 */
public class IndexOperation implements Serializable {
    String imageUrl;
    String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
