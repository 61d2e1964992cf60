/*
 * Blocks repeated taps within DoubleClickTime milliseconds in two ways. The first is a listener
 * gated by TimeUtils.checkTimeDivCall. The second handles the click, then covers the whole
 * activity with a transparent, clickable overlay for that period, so further touches land on the
 * overlay instead of the content.
 */
package com.garrinor.shijia.framework.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.common.utils.log.DebugLogger;

public class AvoidDoubleClickUtil {
  public static abstract class AvoidDoubleClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      // Clicks the time check rejects are dropped, not queued.
      if (TimeUtils.checkTimeDivCall(DoubleClickTime)) {
        onClickFix(v);
      }
    }

    public abstract void onClickFix(View v);
  }

  public static abstract class AvoidDoubleClickAllListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      onClickFix(v);
      // The view's context must be an Activity, or the cast throws. The click itself runs before
      // the lock.
      lockActivityTouchDoubleClickTime((Activity) v.getContext());
    }

    public abstract void onClickFix(View v);
  }

  public final static int DoubleClickTime = 300;

  /**
   * Runs on the UI thread, so callers on any thread may use it; a null activity is ignored. The
   * overlay is found by its id and added only once per activity.
   */
  public static void lockActivityTouchDoubleClickTime(final Activity activity) {
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          LockTouchOverlay overLay = (LockTouchOverlay) activity.findViewById(R.id.lockTouchOverlay);
          if (overLay == null) {
            overLay = new LockTouchOverlay(activity);
            activity.addContentView(overLay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          }
          overLay.showAndHideAfterDoubleClickTime();
        }
      });
    }
  }

  public static class LockTouchOverlay extends View implements View.OnClickListener {

    public LockTouchOverlay(Context context) {
      super(context);
      setId(R.id.lockTouchOverlay);
      setBackgroundColor(0);
      setOnClickListener(this);
    }

    /**
     * Removing the pending hide first makes each call restart the 300 ms window instead of hiding
     * early.
     */
    public void showAndHideAfterDoubleClickTime() {
      setVisibility(VISIBLE);
      removeCallbacks(hideRun);
      postDelayed(hideRun, DoubleClickTime);
    }

    private Runnable hideRun = new Runnable() {
      @Override
      public void run() {
        setVisibility(INVISIBLE);
      }
    };

    /**
     * Having a click listener makes the view clickable, so it absorbs taps; here they are only
     * logged.
     */
    @Override
    public void onClick(View v) {
      DebugLogger.d(LockTouchOverlay.class.getName(), "click on LockTouchOverlay: " + v.getContext());
    }
  }
}
