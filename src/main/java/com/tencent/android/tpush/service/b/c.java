/*
 * When run, passes owner's d, b and c to a.access$5900.
 */
package com.tencent.android.tpush.service.b;

class c implements java.lang.Runnable {
	final b a_4;
	
	c(b owner){
		a_4 = owner;
	}
	
    @Override
    public void run() {
    	a.access$5900(a_4.d, a_4.b, a_4.c);
    }
}
