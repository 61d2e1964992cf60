/*
 * Turns vertical gestures on an expand button into clicks. A fling down while expandControlView is
 * hidden, or a fling up while it is shown, calls performClick on the button. During scrolls it
 * keeps the touch from the parent only in those directions and lets the parent take the others.
 */
package com.garrinor.shijia.framework.common.utils;

import android.view.MotionEvent;
import android.view.View;

public class ExpandBtnGesture extends SimpleDirectionGesture {

  View expandControlView;

  public ExpandBtnGesture(View expandView, View expandControlView) {
    super(expandView);
    this.expandControlView = expandControlView;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // Claims the touch from the start, so the parent cannot intercept it before a direction is
    // known.
    mView.getParent().requestDisallowInterceptTouchEvent(true);
    return false;
  }

  @Override
  public void onFling(int direction) {
    if ((direction == DIRECTION_DOWN && !expandControlView.isShown()) ||
        (direction == DIRECTION_UP && expandControlView.isShown())) {
      mView.performClick();
    }
  }

  @Override
  public void onScroll(int direction) {
    if ((direction == DIRECTION_DOWN && !expandControlView.isShown()) ||
        (direction == DIRECTION_UP && expandControlView.isShown())) {
      mView.getParent().requestDisallowInterceptTouchEvent(true);
    } else {
      mView.getParent().requestDisallowInterceptTouchEvent(false);
    }

    super.onScroll(direction);
  }
}
