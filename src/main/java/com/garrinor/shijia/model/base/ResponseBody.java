/*
 * Common marker for all response bodies; it adds only Serializable.
 */
package com.garrinor.shijia.model.base;

import java.io.Serializable;

public interface ResponseBody extends Serializable {
}
