package com.garrinor.shijia.framework.common.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 识别上下方向的滑动：方向 1 为向上，2 为向下。子类覆写 onFling / onScroll。
 */
public class SimpleDirectionGesture implements View.OnTouchListener {
	public static final int DIRECTION_UP = 1, DIRECTION_DOWN = 2;

	protected View mView;
	private final GestureDetector gestureDetector;

	public SimpleDirectionGesture(View view) {
		mView = view;
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return SimpleDirectionGesture.this.onDown(e);
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				int direction = getDirection(e1, e2);
				if (direction != 0) {
					SimpleDirectionGesture.this.onFling(direction);
					return true;
				}
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				int direction = getDirection(e1, e2);
				if (direction != 0) {
					SimpleDirectionGesture.this.onScroll(direction);
				}
				return false;
			}
		});
	}

	/** 纵向移动大于横向移动时的方向，否则为 0 */
	private static int getDirection(MotionEvent e1, MotionEvent e2) {
		if (e1 == null || e2 == null) {
			return 0;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (Math.abs(dy) <= Math.abs(dx) || dy == 0) {
			return 0;
		}
		return dy < 0 ? DIRECTION_UP : DIRECTION_DOWN;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/** 返回 false 时不消费按下事件，视图自己的点击、长按照常 */
	public boolean onDown(MotionEvent e) {
		return true;
	}

	public void onFling(int direction) {
	}

	public void onScroll(int direction) {
	}
}
