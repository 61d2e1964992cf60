/*
 * Parses dotted numeric version strings and orders them part by part. The constructor throws on a
 * null string or any part that is not an integer.
 */
package com.garrinor.shijia.hybrid.model;

import java.util.ArrayList;

/**
 * 版本比较
 */
public class HybridVersionComparable implements Comparable {
	// 版本号数组
	ArrayList<Integer> versionPart;
	// 原始版本号
	String version;

	public HybridVersionComparable(String version) throws Exception {
		versionPart = new ArrayList<Integer>();
		this.version = version;
		String[] parts = version.split("\\.");
		for (String part : parts) {
			versionPart.add(Integer.valueOf(part));
		}
	}

	public String getVersion() {
		return version;
	}

	@Override
	public String toString() {
		return this.version;
	}

	@Override
	public int compareTo(Object o) {
		if (o instanceof HybridVersionComparable) {
			return compareTo((HybridVersionComparable) o);
		}
		return 0;
	}

	public int compareTo(HybridVersionComparable another) {
		int compare = 0;
		int min = Math.min(versionPart.size(), another.versionPart.size());
		for (int i = 0; i < min; i++) {
			if (this.versionPart.get(i) > another.versionPart.get(i)) {
				compare = 1;
				break;
			} else if (this.versionPart.get(i) < another.versionPart.get(i)) {
				compare = -1;
				break;
			}
		}
		if (compare == 0) {
			compare = this.versionPart.size() - another.versionPart.size();
		}
		return compare;
	}

}
