/*
 * Colored tag with a name. getColorCode adds a leading "#" when it is missing, e.g. "FF0000"
 * becomes "#FF0000", and null stays null.
 */
package com.garrinor.shijia.model.common;

import java.io.Serializable;

public class ColorTag implements Serializable {

    String id;
    String tagName;
    String colorCode;

    public String getColorCode() {
        if (colorCode == null) return null;
        if (colorCode.startsWith("#")) return colorCode;
        return "#" + colorCode;
    }

    public String getTagName() {
        return tagName;
    }
}
