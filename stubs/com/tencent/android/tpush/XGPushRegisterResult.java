// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushRegisterResult (not on Maven
// Central): the outcome of registerPush, as the receiver hears it.
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushRegisterResult implements Serializable {
	XGPushRegisterResult() {
	}
}
