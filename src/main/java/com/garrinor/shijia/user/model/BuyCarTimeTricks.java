package com.garrinor.shijia.user.model;

import java.io.Serializable;

/**
 * Time tips of a buy-car order. The order keeps it as sent; no screen reads its fields.
 */
public class BuyCarTimeTricks implements Serializable {
}
