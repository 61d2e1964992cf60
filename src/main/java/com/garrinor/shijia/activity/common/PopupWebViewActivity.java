/*
 * Shows a web page in a pop-up: the URL from start's intent goes to a
 * WebViewActivity.WebViewFragment in the container, and a close button finishes the activity. Load
 * errors reveal a reload panel, and load progress animates a progress bar.
 */
package com.garrinor.shijia.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;
import com.garrinor.shijia.views.FitScaleContain;

public class PopupWebViewActivity extends AppActivity {
	public static void start(Context context, String url) {
		context.startActivity(new Intent(context, PopupWebViewActivity.class).putExtra("url", url));
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_popup);
		final ProgressBar progressBar = (ProgressBar) findViewById(android.R.id.progress);
		// set argument to web_fragment
		final WebViewActivity.WebViewFragment f = new WebViewActivity.WebViewFragment();
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The fragment gets the whole extras bundle, so the "url" extra set by start reaches it
		// under that key.
		f.setArguments(getIntent().getExtras());
		f.setLoadListener(new WebViewActivity.WebLoadListener() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}

			@Override
			public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
				findViewById(R.id.app_reload_layout).setVisibility(View.VISIBLE);
				// The listener is replaced on each error, so the reload button always retries the
				// most recent failing URL.
				findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						findViewById(R.id.app_reload_layout).setVisibility(View.GONE);
						f.loadUrlWithHeads(failingUrl);
					}
				});
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				setProgressSmooth(progressBar, newProgress);
			}
		});
		getSupportFragmentManager().beginTransaction().replace(R.id.contain, f).commit();
	}

	public static void setProgress(final ProgressBar progressBar, float progress) {
		// progress is a percentage scaled to the bar's max; for example, max 1000 and 45.5 gives
		// 455.
		int realProgress = (int) (progressBar.getMax() * progress / 100f);
		progressBar.setProgress(realProgress);
		// The bar is visible only while loading is partly done; at 0 or at max it is reset to 0
		// and hidden.
		if (realProgress > 0 && realProgress < progressBar.getMax()) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.GONE);
		}
	}

	public static void setProgressSmooth(final ProgressBar progressBar, final int aimProgress) {
		progressBar.clearAnimation();
		// Converts the bar's current value back to a percentage so it can be compared with
		// aimProgress.
		final float startProgress = progressBar.getProgress() * 100f / progressBar.getMax();
		// Progress never animates backward; a lower or equal target just reapplies the current
		// value.
		if (startProgress >= aimProgress) {
			setProgress(progressBar, startProgress);
			return;
		}
		Animation a = new Animation() {
			float increase = aimProgress - startProgress;

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				float aimProgress = startProgress + increase * interpolatedTime;
				setProgress(progressBar, aimProgress);
			}
		};
		a.setInterpolator(new DecelerateInterpolator(1f));
		a.setDuration(2000);
		// Reaching 100 animates in 300 ms instead of 2000 ms, so the bar fills and hides quickly
		// when loading ends.
		if (aimProgress >= 100) {
			a.setDuration(300);
		}
		a.setFillAfter(true);
		progressBar.startAnimation(a);
	}

	public static class PopContain extends FitScaleContain {
		public PopContain(Context context) {
			super(context);
			// Each constructor applies the same 2/3 fit scale, so inflated and code-built
			// instances match.
			setFitScale(2f / 3);
		}

		public PopContain(Context context, AttributeSet attrs) {
			super(context, attrs);
			setFitScale(2f / 3);
		}

		public PopContain(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			setFitScale(2f / 3);
		}

	}
}
