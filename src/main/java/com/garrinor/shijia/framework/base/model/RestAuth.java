/*
 * Serializable auth holder whose tokenValid flag is true when built by its constructor.
 */
package com.garrinor.shijia.framework.base.model;

import java.io.Serializable;

public class RestAuth implements Serializable {
	boolean tokenValid;

	public RestAuth() {
		this.tokenValid = true;
	}
	
	public boolean isTokenValid() {
		return tokenValid;
	}
}
