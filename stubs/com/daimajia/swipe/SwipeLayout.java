// Stand-in for daimajia's com.daimajia.swipe.SwipeLayout (not on Maven Central): a row whose last
// child (the surface) slides left, by the width of the first child (the actions behind it, laid at
// the right end), to open; a sideways drag or toggle() opens and closes it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
	private final int touchSlop;
	private boolean swipeEnabled = true;
	private boolean open;
	private float downX;
	private float downY;
	private float downTranslation;
	private boolean dragging;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	public void toggle() {
		if (open) {
			close();
		} else {
			open();
		}
	}

	private void open() {
		open = true;
		slideTo(-openDistance(), true);
	}

	public void close() {
		close(true);
	}

	public void close(boolean smooth) {
		open = false;
		slideTo(0, smooth);
	}

	private View surface() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	private int openDistance() {
		return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
	}

	private void slideTo(float translation, boolean smooth) {
		View surface = surface();
		if (surface == null) {
			return;
		}
		surface.animate().cancel();
		if (smooth) {
			surface.animate().translationX(translation).setDuration(200).start();
		} else {
			surface.setTranslationX(translation);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!swipeEnabled || surface() == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				downTranslation = surface().getTranslationX();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					dragging = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeEnabled || surface() == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				downTranslation = surface().getTranslationX();
				return true;
			case MotionEvent.ACTION_MOVE:
				float translation = Math.max(-openDistance(), Math.min(0, downTranslation + ev.getX() - downX));
				surface().setTranslationX(translation);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				// Past half the actions' width it opens, else it closes again.
				if (surface().getTranslationX() < -openDistance() / 2f) {
					open();
				} else {
					close();
				}
				return true;
			default:
				return super.onTouchEvent(ev);
		}
	}
}
