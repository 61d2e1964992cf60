/*
 * Untyped, insertion-ordered key-value response body marked as EmptyResponseBody.
 */
package com.garrinor.shijia.hybrid.model;

import com.garrinor.shijia.framework.base.model.EmptyResponseBody;

import java.util.LinkedHashMap;

public class HybridNetResponse extends LinkedHashMap implements EmptyResponseBody{
	
}
