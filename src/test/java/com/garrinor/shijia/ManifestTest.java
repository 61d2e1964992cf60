package com.garrinor.shijia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private String onlyActivityFor(Intent intent) {
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent.setPackage(context.getPackageName()), 0);
		assertEquals(1, found.size());
		return found.get(0).activityInfo.name;
	}

	@Test
	public void launcherStartsStartActivity() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		assertEquals("com.garrinor.shijia.common.activity.StartActivity", onlyActivityFor(launcher));
	}

	@Test
	public void appLinkOpensSchemeBridge() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xmsj://goto/buycarlist")).addCategory(Intent.CATEGORY_BROWSABLE);
		assertEquals("com.garrinor.shijia.framework.bridge.AppSchemeBridge", onlyActivityFor(link));
	}
}
