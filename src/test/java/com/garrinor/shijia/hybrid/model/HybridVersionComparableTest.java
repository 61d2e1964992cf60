package com.garrinor.shijia.hybrid.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HybridVersionComparableTest {

	private static int compare(String a, String b) throws Exception {
		return new HybridVersionComparable(a).compareTo(new HybridVersionComparable(b));
	}

	@Test
	public void comparesPartByPartAsNumbers() throws Exception {
		assertTrue(compare("1.10", "1.9") > 0);
		assertTrue(compare("1.2.3", "1.3") < 0);
		assertEquals(0, compare("2.0.1", "2.0.1"));
	}

	@Test
	public void longerVersionWinsOnEqualPrefix() throws Exception {
		assertEquals(1, compare("1.2.0", "1.2"));
		assertEquals(-2, compare("1", "1.0.0"));
	}

	@Test(expected = NumberFormatException.class)
	public void nonNumericPartThrows() throws Exception {
		new HybridVersionComparable("1.a");
	}
}
