// Stand-in for the UMPay quick pay SDK's (com.umpay.quickpay) UmpPayInfoBean: pay page options.
package com.umpay.quickpay;

public class UmpPayInfoBean {
}
