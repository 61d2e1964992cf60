/*
 * A price tied to a numeric level, ordered so that higher levels sort first.
 */
package com.garrinor.shijia.buycar.model;

import java.io.Serializable;

public class PriceLevel implements Serializable, Comparable<PriceLevel> {
    int level;
    float price;

    public int getLevel() {
        return level;
    }

    public float getPrice() {
        return price;
    }

    @Override
    public int compareTo(PriceLevel another) {
        // Negates the level difference. With this.level 3 and another.level 1 the result is -2,
        // which puts level 3 ahead. A null argument compares as equal.
        return another != null ? -(this.level - another.level) : 0;
    }
}
