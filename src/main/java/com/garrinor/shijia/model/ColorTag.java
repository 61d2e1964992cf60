/*
 * Holds a colour tag's name and colour code, and returns the code with a leading '#'.
 */
package com.garrinor.shijia.model;

import java.io.Serializable;

public class ColorTag implements Serializable {

    String id, colorCode, tagName;

    public String getColorCode() {
        // For example, "FF0000" becomes "#FF0000"; a null code stays null.
        if(colorCode == null)
            return null;
        return colorCode.startsWith("#") ? colorCode : "#"+ colorCode;
    }

    public String getTagName() {
        return tagName;
    }
}
