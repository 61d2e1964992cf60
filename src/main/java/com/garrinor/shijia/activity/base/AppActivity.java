/*
 * Base activity that registers each instance in a shared ActivityStack, runs one-time app setup on
 * the first creation, reports pause and resume to StatService, hides the soft keyboard on some
 * taps and offers back presses to AppFragment children first. Results of launched activities go to
 * per-request listeners kept in requestMap, and a Result_FinishActivity result finishes this
 * activity as well. ActivityStack keeps activities in registration order so that goBack can finish
 * everything above a page tagged with an activity id. WeakHandler drops messages once its activity
 * has been collected or destroyed.
 */
package com.garrinor.shijia.activity.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.ScrollView;

import com.baidu.mobstat.StatService;
import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.MyApp;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.user.FrameActivity;
import com.garrinor.shijia.utils.LocManager;
import com.garrinor.shijia.utils.ResponseTask;
import com.garrinor.shijia.utils.ViewUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AppActivity extends FragmentActivity {
    /**
     * Created with this activity as its context; WeakHandler.dispatchMessage decides when its
     * messages are dropped.
     */
    private Handler handler = new WeakHandler(this);

    /**
     * Set in onDestroy and returned by isDestroyed, so WeakHandler stops delivering messages from
     * then on.
     */
    private boolean isDestroy;
    private boolean isPause;
    protected Activity mActivity;

    /**
     * Registration happens before super.onCreate runs, and registering may itself finish earlier
     * pages named by a backActivityId extra.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        mActivity = this;
        getActivityStack().addActivity(this);

        super.onCreate(savedInstanceState);


        checkAppInit();
    }

    @Override
    protected void onPause() {
        super.onPause();

        isPause = true;
        statOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        statOnResume();
    }

    /**
     * Kept as separate methods so a subclass can change or suppress the StatService calls.
     */
    protected void statOnPause() {
        StatService.onPause(this);
    }

    protected void statOnResume() {
        StatService.onResume(this);
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * The activity leaves the stack first; the flag is set before super.onDestroy, so isDestroyed
     * already reports true while it runs.
     */
    @Override
    protected void onDestroy() {
        getActivityStack().removeActivity(this);
        isDestroy = true;
        super.onDestroy();
    }

    /**
     * Overrides the platform method with this class's own flag, so it gives the same answer on
     * every API level.
     */
    @Override
    public boolean isDestroyed() {
        return isDestroy;
    }

    /**
     * Intent extra keys: activityId tags a page for ActivityStack, and backActivityId names the
     * page to return to when this activity registers.
     */
    public static final String Extra_ActivityId = "activityId";
    public static final String Extra_BackActivityId = "backActivityId";

    /**
     * Null when the launching intent carries no activityId extra.
     */
    @Nullable
    public String getActivityId() {
        return getIntent().getStringExtra(Extra_ActivityId);
    }



    /**
     * Static, so the setup in checkAppInit runs once per process, on the first AppActivity
     * created.
     */
    private static boolean isAppInit = false;

    private void checkAppInit() {
        if (!isAppInit) {
            isAppInit = true;

            //初始化保证必须运行在主线程
            try {
                // Forces these classes to load and run their static initialization here on the
                // main thread, as the note above requires.
                Class.forName(AsyncTask.class.getName());
                Class.forName(ResponseTask.class.getName());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            StatService.setDebugOn(false);
            StatService.setAppChannel(this, MyApp.getAppChannel(), true);

            // Requests a single location fix, passing the application context rather than this
            // activity.
            LocManager.reqLocOnce(getApplicationContext());

            // The loading image is decoded once and passed into both bitmap arguments of
            // BitmapManager.init, along with the external cache directory.
            Bitmap loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_img_loading_image);
            BitmapManager.init(this, loadingBitmap, loadingBitmap, getExternalCacheDir());
        }
    }

    public Handler getWeakHandler() {
        return handler;
    }

    /**
     * 移除所有fragment
     */
    public void removeAllFragment() {
        // All fragments are removed in one transaction; commitAllowingStateLoss lets this commit
        // go through even after the activity has saved its state.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : fragments) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Whether the input method was active at the last ACTION_DOWN; the value is kept for the rest
     * of that gesture, so later move and up events use the same answer.
     */
    boolean mIsSoftInputActiveInTouch = false;

    //点击空白处隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch is dispatched first so checkTouchHideInput knows whether any view consumed it.
        boolean touchHandle = super.dispatchTouchEvent(ev);
        checkTouchHideInput(ev, touchHandle);
        return touchHandle;
    }

    /**
     * Acts only if the keyboard was active when the gesture began. It then hides the keyboard when
     * no view handled the touch, and, when a view did handle it, only if the view
     * ViewUtils.getTouchTarget returns for the decor view is a ScrollView or ListView, so other
     * handling views keep it open.
     */
    protected void checkTouchHideInput(MotionEvent ev, boolean touchHandle) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mIsSoftInputActiveInTouch = inputManager.isActive();
        }

        if (mIsSoftInputActiveInTouch) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            if (!touchHandle) {
                MyApp.hideKeyBoard(this, decorView);
            } else {
                View touchView = ViewUtils.getTouchTarget(decorView);

                if (touchView instanceof ScrollView || touchView instanceof ListView) {
                    MyApp.hideKeyBoard(this, decorView);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when no AppFragment consumed the press.
        if (!onFragmentsBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Offers the press to each AppFragment in the FragmentManager's list order and stops at the
     * first that returns true; null entries and other fragment types fail the instanceof test, and
     * an empty or null list yields false.
     */
    protected boolean onFragmentsBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof AppFragment) {
                    boolean result = ((AppFragment) fragment).onBackPressed();
                    if (result) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * Each value is stored by AppFragment.createIntent under its runtime class name, or [List]
     * plus the element class for a list, so the receiver reads it back by type.
     */
    public void startActivity(Class<? extends Activity> activityClass, Serializable... dates) {
        startActivity(new Intent(this, activityClass)
                .putExtras(AppFragment.createIntent(dates)));
    }

    /**
     * Uses the same extras scheme as startActivity, with a request code chosen by the caller and
     * no listener registered.
     */
    public void startActivityForResult(Class<? extends Activity> activityClass, int request, Serializable... dates) {
        startActivityForResult(new Intent(this, activityClass)
                .putExtras(AppFragment.createIntent(dates)), request);
    }


    /**
     * RESULT_FIRST_USER is 1, so this equals 2; a child that returns it makes onActivityResult
     * finish this activity too, which lets a chain of screens close one after another.
     */
    public static final int Result_FinishActivity = Activity.RESULT_FIRST_USER + 1;


    /**
     * Pending listeners keyed by request code; each entry is removed when its result arrives.
     */
    SparseArray<ActivityResultListener> requestMap = new SparseArray<>();
    /**
     * The last generated code, so the first automatic request uses 0xF001.
     */
    private int request_common = 0xF000;

    /**
     * Picks the next free code between 0xF000 and 0xFFFE: it increments, wraps to 0xF000 on
     * reaching 0xFFFF, and skips codes whose listener is still pending. For example, after 0xFFFE
     * the next increment gives 0xFFFF, which wraps to 0xF000. Every generated code fits in 16
     * bits.
     */
    public void startActivityForResult(Intent intent, ActivityResultListener resultListener) {
        do {
            request_common++;
            if (request_common >= 0xFFFF) {
                request_common = 0xF000;
            }
        } while (requestMap.get(request_common) != null);
        requestMap.put(request_common, resultListener);
        startActivityForResult(intent, request_common);
    }

    /**
     * Uses the caller's code as given; a listener already registered under that code is replaced
     * after an error is logged.
     */
    public void startActivityForResult(int request, Intent intent, ActivityResultListener resultListener) {
        if (requestMap.get(request) != null) {
            Log.e(AppActivity.class.getName(), "request(" + request + ") has used, listener will be overwrite.");
        }
        requestMap.put(request, resultListener);
        startActivityForResult(intent, request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The entry is removed before the listener runs, so it is gone even if the listener
        // throws, and the code is free again for new requests.
        ActivityResultListener resultListener = requestMap.get(requestCode);

        requestMap.remove(requestCode);

        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }

        // Checked after any listener has run, for every request code, including codes that have no
        // listener.
        if (Result_FinishActivity == resultCode) {
            finishByResult();
        }
    }


    /**
     * Hook for handling Result_FinishActivity; by default it simply finishes this activity.
     */
    protected void finishByResult() {
        finish();
    }


    /**
     * A single shared instance whose list is also static, so every AppActivity works on the same
     * stack.
     */
    private static ActivityStack activityStack = new ActivityStack();

    public static ActivityStack getActivityStack(){
        return activityStack;
    }

    /**
     * Keeps activities in the order they registered. An activity is tracked only when the stack
     * already holds something or the activity carries an activity id, so an empty stack can be
     * started only by an activity with an id or through setActivityId.
     */
    public static class ActivityStack {
        /**
         * backActivityId value, compared case-insensitively, that starts FrameActivity instead of
         * searching the stack.
         */
        private static final String ROOT = "root";
        static Vector<Activity> activityStack = new Vector<>();

        /**
         * Tags any activity, AppActivity or not, with a page id in its intent, and puts it on the
         * stack only when the stack is empty.
         */
        public static synchronized void setActivityId(Activity activity, String pageId) {
            if (activity != null) {
                activity.getIntent().putExtra(Extra_ActivityId, pageId);
                if (activityStack.size() == 0) {
                    activityStack.add(activity);
                }
            }
        }

        public static synchronized String getActivityId(Activity activity) {
            return activity == null ? null : activity.getIntent().getStringExtra(Extra_ActivityId);
        }

        /**
         * Removing first keeps an activity from being listed twice if it registers again. A
         * backActivityId extra calls goBack with isAimFinish true, which finishes the named page
         * and everything above it. Example: with stack [A(id a), B, C], a new D carrying
         * backActivityId a finishes A, B and C. D is still added, because A, B and C stay listed
         * until their own onDestroy runs.
         */
        public synchronized void addActivity(AppActivity activity) {
            if (activity != null) {
                activityStack.remove(activity);
                String backActivityId = activity.getIntent().getStringExtra(Extra_BackActivityId);
                if (!TextUtils.isEmpty(backActivityId)) {
                    goBack(activity, backActivityId, true);
                }
                if (!activityStack.isEmpty() || !TextUtils.isEmpty(activity.getActivityId())) {
                    activityStack.add(activity);
                }
            }
        }

        public synchronized void removeActivity(AppActivity activity) {
            if (activity != null) {
                activityStack.remove(activity);
            }
        }

        public synchronized void goBack(Context context, String backActivityId) {
            goBack(context, backActivityId, false);
        }

        /**
         * Handles three cases. An empty id finishes the given context if it is an activity, else
         * the top of the stack. The root id starts FrameActivity with FLAG_ACTIVITY_CLEAR_TOP. Any
         * other id finishes every activity above the first case-insensitive match, plus the match
         * itself when isAimFinish is true; with no match nothing is finished.
         */
        public synchronized void goBack(Context context, String backActivityId, boolean isAimFinish) {
            if (TextUtils.isEmpty(backActivityId)) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                } else if (!activityStack.isEmpty()) {
                    activityStack.get(activityStack.size() - 1).finish();
                }
            } else if (ROOT.equalsIgnoreCase(backActivityId)) {
                context.startActivity(new Intent(context, FrameActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                boolean isAct = false;
                ArrayList<Activity> willDestroyActivities = new ArrayList<>();
                for (Activity activity : activityStack) {
                    if (isAct) {
                        willDestroyActivities.add(activity);
                    } else {
                        // Activities without an id never match, because getActivityId returns null
                        // and equalsIgnoreCase(null) is false.
                        if (backActivityId.equalsIgnoreCase(getActivityId(activity))) {
                            isAct = true;
                            if (isAimFinish) {
                                willDestroyActivities.add(activity);
                            }
                        }
                    }
                }
                for (Activity activity : willDestroyActivities) {
                    activity.finish();
                }
            }
        }
    }


    /**
     * Callback registered through startActivityForResult and run once, from onActivityResult, for
     * its request code.
     */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Splits results into RESULT_OK and everything else; cancellations and Result_FinishActivity
     * both go to onActivityResultFail, which does nothing unless overridden.
     */
    public static abstract class SimpleActivityResultListener implements ActivityResultListener {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                onActivityResultOK(requestCode, data);
            } else {
                onActivityResultFail(requestCode, resultCode, data);
            }
        }

        public abstract void onActivityResultOK(int requestCode, Intent data);

        public void onActivityResultFail(int requestCode, int resultCode, Intent data) {

        }
    }


    /**
     * Holds its context only weakly, so queued messages do not keep a finished activity reachable.
     */
    public static class WeakHandler extends Handler {
        private final WeakReference<Context> mContext;

        public WeakHandler(Context context) {
            mContext = new WeakReference<>(context);
        }

        /**
         * A message is delivered only if the context still exists, is not an AppActivity flagged
         * destroyed, and, on API 17 or later, is not an Activity reporting isDestroyed; otherwise
         * it is silently dropped. For an AppActivity both checks read the same flag.
         */
        @Override
        @TargetApi(17)
        public void dispatchMessage(Message msg) {
            Context context = mContext.get();

            if (context != null && (!(context instanceof AppActivity) || !((AppActivity) context).isDestroy)
                    && (Build.VERSION.SDK_INT < 17 || !(context instanceof Activity) || !((Activity) context).isDestroyed())) {
                super.dispatchMessage(msg);
            }
        }

    }
}
