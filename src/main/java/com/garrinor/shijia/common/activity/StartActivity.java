/*
 * Launch screen that routes the user and shows a splash image before opening FrameActivity. A
 * launch from a push notification just finishes, a logged-in driver goes straight to
 * DriverHomeActivity, and otherwise a splash is shown. That splash is either a cached campaign
 * image whose time window contains the network time, or the default layout. Each splash posts a
 * delayed runnable on the weak handler that opens the entry screen; taps cancel it and navigate at
 * once. A network fetch refreshes the campaign list, may swap the default splash for a downloaded
 * image, and schedules image preloading.
 */
package com.garrinor.shijia.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.task.ResultAsyncTask;
import com.tencent.android.tpush.XGPushManager;
import com.garrinor.shijia.R;
import com.garrinor.shijia.common.model.StartSplashRequest;
import com.garrinor.shijia.common.model.StartSplashResponse;
import com.garrinor.shijia.deprecated.trydrive.driver.DriverHomeActivity;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.TimeUtils;
import com.garrinor.shijia.framework.common.utils.preference.PreferenceUtils;
import com.garrinor.shijia.framework.common.utils.rest.ResponseTask;
import com.garrinor.shijia.hybrid.AppSchemeHandler;
import com.garrinor.shijia.user.home.FrameActivity;

import java.util.List;

@IEventData.AnnotationPage(pageid = "NotEventPage")
public class StartActivity extends AppActivity {
    /**
     * The pending end-of-splash task, kept so that a tap or a newer splash can cancel it before it
     * runs.
     */
    private Runnable mRunnable;
    /**
     * Set by the first navigation; any later timer or click call then does nothing.
     */
    private boolean isStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before routing, so the storage warning can appear on every path.
        onAppStart();
        if (isStartFromPush()) {
            finish();
        } else if (AccountHelp.isDriverLogged()) {
            startDriverActivity();
        } else {
            //显示启动页
            goGetSplash();
        }
    }

    /**
     * Picks the first cached item whose bitmap is already in the bitmap cache and whose window
     * [start, end) contains the network time. The loop index outlives the loop: breaking leaves i
     * below the size, so i equal to the size means nothing matched and the default splash is
     * shown. Example: with 3 items where only item 1 qualifies, item 1 is shown and i stays at 1.
     */
    private void goGetSplash() {
        StartSplashResponse response = StartSplashResponse.getCacheInstance(this);
        if (response != null && response.getItems() != null && !response.getItems().isEmpty()) {
            int i = 0;
            for (; i < response.getItems().size(); i++) {
                StartSplashResponse.StartShowItem item = response.getItems().get(i);
                Bitmap bitmap = BitmapManager.getCachedBitmap(item.getImageUrl());
                if (bitmap != null) {
                    long now = TimeUtils.getNetDate().getTime();
                    long showStartTime = item.getShowStartTimeParsed();
                    long showEndTime = item.getShowEndTimeParsed();
                    if (now >= showStartTime && now < showEndTime) {
                        showCacheSplash(item, true);
                        break;
                    }
                }
            }
            if (i == response.getItems().size()) {
                showOriginSplash();
            }
        } else {
            showOriginSplash();
        }
    }

    /**
     * Cancels any earlier timer first, so replacing the default splash with a downloaded one
     * restarts the countdown instead of leaving two pending navigations. showTime is in
     * milliseconds.
     */
    private void setSplashEndAction(int showTime) {
        if (mRunnable != null) {
            getWeakHandler().removeCallbacks(mRunnable);
        }
        mRunnable = new Runnable() {
            @Override
            public void run() {
                startEntryActivity();
            }
        };
        getWeakHandler().postDelayed(mRunnable, showTime);
    }

    private void showCacheSplash(final StartSplashResponse.StartShowItem item, boolean isGetSplash) {
        View view = View.inflate(this, R.layout.app_start_splash, null);
        ImageView v = (ImageView) view.findViewById(R.id.starSplash);
        BitmapManager.bindView(v, null, item.getImageUrl());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the timer so it does not fire again while the link is being handled.
                if (mRunnable != null) {
                    getWeakHandler().removeCallbacks(mRunnable);
                }
                startEntryActivity();
                AppSchemeHandler.handleUri(StartActivity.this, item.getLinkUrl());
            }
        });
        view.findViewById(R.id.through).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRunnable != null) {
                    getWeakHandler().removeCallbacks(mRunnable);
                }
                startEntryActivity();
            }
        });

        setContentView(view);
        view.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        // A cached splash uses the show time from AppConfig, while the default splash uses the
        // timeout value.
        int showTime = AppConfig.getAppConfig(this).getSplashShowTimeInMillis();
        setSplashEndAction(showTime);
        // When shown from cache, the fetch gets false, so its result only schedules preloading and
        // never replaces this view.
        if (isGetSplash) {
            goGetSplashFromNet(false);
        }
    }

    private void showOriginSplash() {
        View view = View.inflate(this, R.layout.app_start, null);
        setContentView(view);
        view.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
        int showTime = AppConfig.getAppConfig(this).getSplashTimeOutInMillis();
        setSplashEndAction(showTime);
        // Passing true lets the fetch result replace this default view with a freshly downloaded
        // image.
        goGetSplashFromNet(true);
    }

    private void goGetSplashFromNet(final boolean isShowSplash) {
        ResultAsyncTask<RestResponse<StartSplashResponse>> resultTask = new ResponseTask<StartSplashResponse>(null, new StartSplashRequest()) {

            @Override
            protected RestResponse<StartSplashResponse> doInBackground(Object... params) {
                if (isShowSplash) {
                    // When the default splash is showing, the request is delayed by 500 ms on the
                    // background thread.
                    SystemClock.sleep(500);
                }
                return super.doInBackground(params);
            }

            @Override
            protected void onPostExecuteSuc(RestResponse<StartSplashResponse> result) {
                if (result == null || result.getResponse() == null || result.getResponse().getItems() == null || result.getResponse().getItems().isEmpty()) {
                    return;
                }
                final List<StartSplashResponse.StartShowItem> itemList = result.getResponse().getItems();
                // Preloading runs 30 seconds later on the looper of the thread running this
                // callback. It is posted before the destroyed check, so it still happens after the
                // activity is gone.
                new Handler().postDelayed(newPreloadRunnable(itemList), 30 * 1000);

                if (StartActivity.this.isDestroyed()) return;
                // The start index decides whether to look for a replacement image. It is 0 only
                // for the default splash when isRanOnce returns false for the key; otherwise it is
                // size + 1, which skips the loop. Example: 4 items in the cached-splash case give
                // index 5, and nothing is shown.
                int index = isShowSplash && !PreferenceUtils.isRanOnce("app_intro_2.2") ? 0 : itemList.size() + 1;
                for (int i = index; i < itemList.size(); i++) {
                    final StartSplashResponse.StartShowItem item = itemList.get(i);
                    long showStartTime = item.getShowStartTimeParsed();
                    long showEndTime = item.getShowEndTimeParsed();
                    long now = TimeUtils.getNetDate().getTime();
                    if (now >= showStartTime && now < showEndTime) {
                        // Only the first item inside its time window is loaded, because the break
                        // stops after starting that one download. A failed load leaves the current
                        // splash in place.
                        BitmapManager.getBitmapInBg(StartActivity.this, item.getImageUrl(), new BitmapManager.BitmapLoadingListener() {
                            @Override
                            public void onBitmapLoadFinish(Bitmap bitmap, boolean isLoadSuccess) {
                                if (isLoadSuccess && !StartActivity.this.isDestroyed()) {
                                    // Replaces the default view and restarts the timer with the
                                    // show time; false keeps it from starting another network
                                    // fetch.
                                    showCacheSplash(item, false);
                                }
                            }

                            @Override
                            public void onBitmapLoading(int progress) {
                            }
                        });
                        break;
                    }
                }
            }
        };
        resultTask.setToast(false);
        resultTask.execute();
    }

    /**
     * Static, so the delayed task holds no reference to the activity. Unlike splash selection, it
     * downloads every item whose window contains the network time when it runs, not just the
     * first.
     */
    private static Runnable newPreloadRunnable(final List<StartSplashResponse.StartShowItem> itemList) {
        return new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < itemList.size(); i++) {
                    long showStartTime = itemList.get(i).getShowStartTimeParsed();
                    long showEndTime = itemList.get(i).getShowEndTimeParsed();
                    long now = TimeUtils.getNetDate().getTime();
                    if (now >= showStartTime && now < showEndTime) {
                        BitmapManager.getBitmapInBg(itemList.get(i).getImageUrl(), null);
                    }
                }
            }
        };
    }

    private void onAppStart() {
        // A null external cache directory leads to a long toast warning; startup continues either
        // way.
        if (getExternalCacheDir() == null) {
            Toast.makeText(this, "储存卡不可用，部分功能将不可用", Toast.LENGTH_LONG).show();
        }
    }

    private boolean isStartFromPush() {
        // A non-null result from XGPushManager.onActivityStarted is taken as a launch from a push
        // notification.
        return XGPushManager.onActivityStarted(this) != null;
    }

    private void startEntryActivity() {
        startUserActivity();
    }

    private void startUserActivity() {
        if (!isStart) {
            isStart = true;
            // Below Honeycomb, the dialog appears only when canRunOnce returns true for this key.
            // It cannot be cancelled, so its button is the only way on to FrameActivity from here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && PreferenceUtils.canRunOnce("android_low_version_alert")) {
                new AlertDialog.Builder(this)
                        .setTitle("抱歉")
                        .setMessage("您当前使用的手机系统版本过低，部分功能将不可用，建议升级至Android4.3系统以上获得最佳体验")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(StartActivity.this, FrameActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else {
                // CLEAR_TOP with NEW_TASK brings FrameActivity up with any activities above an
                // existing instance in its task cleared.
                startActivity(new Intent(this, FrameActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    private void startDriverActivity() {
        if (!isStart) {
            isStart = true;
            startActivity(new Intent(this, DriverHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
