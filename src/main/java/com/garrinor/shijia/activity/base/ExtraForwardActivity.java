/*
 * Every intent started from this activity inherits the activity's own launch extras. The new
 * intent's extras win on any key present in both. Launches from a fragment with arguments also
 * take those arguments, layered between the two.
 */
package com.garrinor.shijia.activity.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class ExtraForwardActivity extends AppActivity {
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		fillIntent(intent);
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
		// Precedence here is activity extras, then fragment arguments, then the intent's own
		// extras, each later layer overwriting earlier keys. The result becomes the intent's
		// extras before fillIntent runs.
		if (fragment.getArguments() != null) {
			Intent srcIntent = new Intent().putExtras(getIntent());
			srcIntent.putExtras(fragment.getArguments());
			srcIntent.putExtras(intent);
			intent.replaceExtras(srcIntent);
		}
		fillIntent(intent);
		super.startActivityFromFragment(fragment, intent, requestCode);
	}

	@Override
	public void startActivities(Intent[] intents) {
		fillIntent(intents);
		super.startActivities(intents);
	}

	/**
	 * Varargs form for startActivities; a null array is skipped, and each element goes through the
	 * single-intent form.
	 */
	private void fillIntent(Intent... intents) {
		if (intents != null) {
			for (Intent intent : intents) {
				fillIntent(intent);
			}
		}
	}

	private void fillIntent(Intent intent) {
		if (intent != null) {
			Intent srcIntent = getIntent();
			// Copying the intent's extras over the activity's extras lets the intent's values win
			// for shared keys, so replaceExtras leaves the union with the intent taking priority.
			srcIntent.putExtras(intent);
			intent.replaceExtras(srcIntent);
		}
	}

}
