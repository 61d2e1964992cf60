/*
 * Mutable static build settings with defaults; VERSION_CODE stays -1 until something assigns it.
 */
package com.garrinor.shijia.framework.bridge;

public class AppBuildConfig {
	public static boolean DEBUG = false;
	public static String APPLICATION_ID = "com.garrinor.shijia";
	public static String BUILD_TYPE = "release";
	public static String FLAVOR = "draravel";
	public static int VERSION_CODE = -1;
	public static String VERSION_NAME = "9.9.9.99";
}
