/*
 * Response body held as an insertion-ordered map from string keys to untyped values.
 */
package com.garrinor.shijia.model.base;

import java.util.LinkedHashMap;

public class MapResponse extends LinkedHashMap<String,Object> implements ResponseBody{
}
