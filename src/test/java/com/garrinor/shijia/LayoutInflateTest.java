package com.garrinor.shijia;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;

/**
 * Every layout of the app inflates: each view class a layout names exists and takes the
 * attributes given to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity).cloneInContext(activity);
		inflater.setFactory2(new FragmentTagCheck());
		StringBuilder failures = new StringBuilder();
		int count = 0;
		for (Field field : R.layout.class.getFields()) {
			int id = field.getInt(null);
			FrameLayout parent = new FrameLayout(activity);
			try {
				// a <merge> layout can only be inflated into a parent
				inflater.inflate(id, parent, isMerge(activity, id));
			} catch (Throwable e) {
				Throwable cause = e;
				while (cause.getCause() != null) {
					cause = cause.getCause();
				}
				failures.append(field.getName()).append(": ").append(cause).append('\n');
			}
			count++;
		}
		assertTrue("no layouts", count > 0);
		assertTrue("layouts that do not inflate:\n" + failures, failures.length() == 0);
	}

	/**
	 * A fragment of a layout runs only inside the activity that hosts it (it reads that activity's
	 * data), so here its class must exist and be a fragment, and it stands as an empty frame.
	 */
	private static class FragmentTagCheck implements LayoutInflater.Factory2 {
		@Override
		public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
			if (!"fragment".equals(name)) {
				return null;
			}
			String className = attrs.getAttributeValue(null, "class");
			if (className == null) {
				className = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
			}
			try {
				if (!Fragment.class.isAssignableFrom(Class.forName(className))) {
					throw new InflateException(className + " is not a Fragment");
				}
			} catch (ClassNotFoundException e) {
				throw new InflateException("fragment class not found: " + className, e);
			}
			return new FrameLayout(context);
		}

		@Override
		public View onCreateView(String name, Context context, AttributeSet attrs) {
			return onCreateView(null, name, context, attrs);
		}
	}

	private static boolean isMerge(FragmentActivity activity, int id) throws Exception {
		XmlResourceParser parser = activity.getResources().getLayout(id);
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
			}
			return "merge".equals(parser.getName());
		} finally {
			parser.close();
		}
	}
}
