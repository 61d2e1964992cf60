/*
 * Root body contract; extending Serializable makes every body type serializable.
 */
package com.garrinor.shijia.framework.base.model;

import java.io.Serializable;

public interface ResponseBody extends Serializable {

}
