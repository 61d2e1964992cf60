/*
 * When run, passes owner's b, a_4 and null to a.access$7100.
 */
package com.tencent.android.tpush.service.b;

class e implements java.lang.Runnable {
	final d a_4;
	
	e(d owner){
		a_4 = owner;
	}
	
    @Override
    public void run() {
    	a.access$7100(a_4.b,a_4.a_4 , null);
    }
}
