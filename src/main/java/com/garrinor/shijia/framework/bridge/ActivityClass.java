/*
 * Mutable static slots for activity classes; AppSchemeBridge starts rootActivity when no handler
 * takes a link.
 */
package com.garrinor.shijia.framework.bridge;

import android.app.Activity;

public class ActivityClass {
	public static Class<? extends Activity> startActivity;
	public static Class<? extends Activity> loginActivity;
    public static Class<? extends Activity> userLoginActivity;

	public static Class<? extends Activity> rootActivity;

}
