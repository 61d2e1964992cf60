/*
 * Shows the app's loading indicator: a logo image and a progress bar, inflated from the
 * app_progress layout into this frame. If the logo's drawable is a frame animation, it is started
 * just before the view is first drawn rather than during construction.
 */
package com.garrinor.shijia.framework.common.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garrinor.shijia.framework.R;

public class AppProgressView extends FrameLayout {
	ImageView logoView;
	ProgressBar progressBar;

	public AppProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AppProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AppProgressView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View.inflate(getContext(), R.layout.app_progress, this);
		logoView = (ImageView) findViewById(R.id.app_progress_logo);
		final Drawable iconSrc = logoView.getDrawable();
		if (iconSrc instanceof AnimationDrawable) {
			// Start the frame animation once the view is about to be drawn
			logoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// Removing the listener first means the start runs only on the first pre-draw
					// pass and not again on every later frame.
					logoView.getViewTreeObserver().removeOnPreDrawListener(this);
					((AnimationDrawable) iconSrc).start();
					// Returning true lets that draw pass go ahead.
					return true;
				}
			});
		}
		progressBar = (ProgressBar) findViewById(R.id.app_progress_bar);
	}

}
