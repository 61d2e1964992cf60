/*
 * Pairs a level with a price and sorts instances by level.
 */
package com.garrinor.shijia.model.user.buycar;

import java.io.Serializable;

public class PriceLevel implements Serializable,Comparable<PriceLevel> {
	
	int level;
	float price;
	
	public int getLevel() {
		return level;
	}
	public float getPrice() {
		return price;
	}
	
	// 按 level 从高到低排序
	@Override
	public int compareTo(PriceLevel another) {
		// Negating the difference reverses the order: levels 3 and 1 give -(3-1) = -2, so 3 sorts
		// first; a null argument compares as equal.
		if (another != null)
			return -(level - another.level);
		return 0;
	}
}
