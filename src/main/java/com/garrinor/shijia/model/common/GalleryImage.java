/*
 * Pair of URLs for one gallery picture, a small and a large version.
 */
package com.garrinor.shijia.model.common;

import java.io.Serializable;

public class GalleryImage implements Serializable {
    String smallUrl;
    String bigUrl;

    public String getSmallUrl() {
        return smallUrl;
    }

    public String getBigUrl() {
        return bigUrl;
    }
}
