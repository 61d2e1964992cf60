/*
 * Serializable authentication flag, where tokenValid starts out true unless it is populated
 * otherwise.
 */
package com.garrinor.shijia.model.base;

import java.io.Serializable;

public class RestAuth implements Serializable {

    boolean tokenValid=true;

    public boolean isTokenValid() {
        return tokenValid;
    }
}
