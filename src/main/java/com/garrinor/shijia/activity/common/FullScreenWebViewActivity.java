/*
 * Shows a web page full screen by putting a WebViewActivity.WebViewFragment into R.id.contain,
 * with a close button and a progress bar. The fragment gets this activity's intent extras, so the
 * same "url" extra drives both screens. Its load listener sends each progress value to
 * setProgressSmooth. On a load error it shows a reload layout, whose button hides the layout and
 * reloads the failing URL with headers.
 */
package com.garrinor.shijia.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppActivity;

/**
 * webView activity
 * 
 */
public class FullScreenWebViewActivity extends AppActivity {

	public static void start(Context context ,String url){
		context.startActivity(new Intent(context, FullScreenWebViewActivity.class).putExtra("url", url));
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.webview_fullscreen);
		final ProgressBar progressBar = (ProgressBar) findViewById(android.R.id.progress);
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		final WebViewActivity.WebViewFragment fragment = new WebViewActivity.WebViewFragment();
		fragment.setArguments(getIntent().getExtras());
		fragment.setLoadListener(new WebViewActivity.WebLoadListener() {

			@Override
			public void onReceivedTitle(WebView view, String title) {}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				setProgressSmooth(progressBar, newProgress);
			}
			@Override
			public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
				findViewById(R.id.app_reload_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						findViewById(R.id.app_reload_layout).setVisibility(View.GONE);
						fragment.loadUrlWithHeads(failingUrl);
					}
				});
			}
		});
		
		getSupportFragmentManager().beginTransaction().replace(R.id.contain, fragment).commit();
	}

	public static void setProgress(ProgressBar progressBar,float progress){
		// Maps a percentage onto the bar's own scale: with max 1000 and progress 42.5, real is
		// 425.
		int real = (int) (progressBar.getMax() * progress / 100);
		progressBar.setProgress(real);
		// The bar shows only while partly filled; at 0 or full it is reset to 0 and hidden, so the
		// next load starts from an empty bar.
		if (real>0&&real<progressBar.getMax()) {
			progressBar.setVisibility(View.VISIBLE);
		}else {
			progressBar.setProgress(0);
			progressBar.setVisibility(View.GONE);
		}
	}
	public static void setProgressSmooth(final ProgressBar progressBar ,final int aimProgress){
		progressBar.clearAnimation();
		// Current fill as a percentage, so it can be compared with aimProgress, which runs 0 to
		// 100.
		final float startProgress = 100f* progressBar.getProgress()/progressBar.getMax();
		// A target at or below the current fill is applied at once without animation, so the bar
		// never animates backwards.
		if(startProgress>=aimProgress){
			setProgress(progressBar, startProgress);
			return;
		}
		Animation a = new Animation() {
			float increase = aimProgress-startProgress;
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation t) {
				setProgress(progressBar, startProgress+increase*interpolatedTime);
			}
		};
		a.setInterpolator(new DecelerateInterpolator(1));
		a.setDuration(2000);
		// Reaching 100 finishes in 300 ms so the bar hides quickly; smaller steps ease in over
		// 2000 ms.
		if (aimProgress>=100) {
			a.setDuration(300);
		}
		a.setFillAfter(true);
		progressBar.startAnimation(a);
	}
}
