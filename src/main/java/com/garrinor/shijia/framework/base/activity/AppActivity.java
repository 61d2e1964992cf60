/*
 * Base activity that records every live instance in one static, ordered stack and can finish whole
 * runs of pages by matching ids stored as intent extras. When an activity is created,
 * ActivityStack.addActivity first removes the pages that its backActivityId or backToActivityId
 * extras point at, then appends the new one; onDestroy takes it out again. It also maps request
 * codes to result listeners, hides the soft keyboard after some touches, reports pause and resume
 * to StatService, and gives back presses to fragments first. WeakHandler drops queued messages
 * once its activity is gone or destroyed.
 */
package com.garrinor.shijia.framework.base.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.pridalin.utils.list.ObjectXAdapter;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.amap.LocManager;
import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.bridge.ActivityClass;
import com.garrinor.shijia.framework.bridge.AppBuildConfig;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.utils.AvoidDoubleClickUtil;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.ViewUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AppActivity extends FragmentActivity implements IEventData {
	/**
	 * 获取当前Activity的ID号
	 */
	public final static String Extra_ActivityId = "activityId";

	/**
	 * When an activity with this extra is added to the stack, the page whose id matches and every
	 * page above it are finished, because addActivity calls goBack with isAimFinish true.
	 */
	public final static String Extra_BackActivityId = "backActivityId";

	/**
	 * 向前查找Activity，找到后finish其后面的Activity
	 */
	public final static String Extra_BackToActivityId = "backToActivityId";

	/**
	 * Read once in onCreate; a non-empty value becomes the window title.
	 */
	public final static String Extra_Title = "title";

	/**
	 * A result code with this value makes the receiving activity call finishByActivityResult after
	 * any listener has run; 2 differs from RESULT_OK (-1) and RESULT_CANCELED (0).
	 */
	public final static int Result_FinishActivity = 2;

	/**
	 * Process-wide flag, so the setup in checkAppInit runs only for the first activity created.
	 */
	private static boolean isAppInit = false;
	/**
	 * One stack shared by all instances; getActivityStack returns it.
	 */
	private static ActivityStack activityStack = new ActivityStack();

	/**
	 * Set in onDestroy and returned by the isDestroyed override, so WeakHandler can test it on
	 * every API level.
	 */
	private boolean isDestroy;
	private boolean isPause;

	protected Activity mActivity;

	/**
	 * Each activity has its own handler, and it holds the activity only weakly, so a queued
	 * message does not by itself keep the page reachable.
	 */
	private Handler handler = new WeakHandler(AppActivity.this);

	public static class WeakHandler extends Handler {
		private final WeakReference<Context> mContext;

		public WeakHandler(Context context) {
			mContext = new WeakReference<Context>(context);
		}

		@TargetApi(17)
		@Override
		public void dispatchMessage(Message msg) {
			// A collected context means the page is gone, so the message is dropped rather than
			// handled.
			Context context = mContext.get();
			if (context == null) {
				return;
			}
			if (context instanceof AppActivity) {
				if (((AppActivity) context).isDestroy) {
					return;
				}
			}
			// Other Activity types rely on the platform isDestroyed, which exists only from API
			// 17.
			if (Build.VERSION.SDK_INT >= 17 && context instanceof Activity) {
				if (((Activity) context).isDestroyed()) {
					return;
				}
			}
			super.dispatchMessage(msg);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity joins the stack before super.onCreate, so the pages its back extras name
		// are finished before its own setup runs.
		mActivity = this;
		getActivityStack().addActivity(this);
		super.onCreate(savedInstanceState);
		checkAppInit();

		String title = getIntent().getStringExtra(Extra_Title);
		if (!TextUtils.isEmpty(title)) {
			// super.setTitle is called directly, so an override of setTitle in a subclass does not
			// run here.
			super.setTitle(title);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		// Subclasses can override statOnPause and statOnResume to change or skip the StatService
		// reporting.
		statOnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
		statOnResume();
	}

	protected void statOnPause() {
		StatService.onPause(this);
	}

	protected void statOnResume() {
		StatService.onResume(this);
	}

	public boolean isPause() {
		return isPause;
	}

	@Override
	protected void onDestroy() {
		// Leaves the stack before the flag is set and before the base teardown runs.
		getActivityStack().removeActivity(this);
		isDestroy = true;
		super.onDestroy();
	}

	/**
	 * Returns this class's own flag instead of the platform state, so it becomes true as soon as
	 * onDestroy starts.
	 */
	@Override
	public boolean isDestroyed() {
		return isDestroy;
	}

	/**
	 * The id is kept as an intent extra, so it lives as long as getIntent and is what
	 * ActivityStack.goBack compares.
	 */
	public void setActivityId(String activityId) {
		getIntent().putExtra(Extra_ActivityId, activityId);
	}

	@Nullable
	public String getActivityId() {
		return getIntent().getStringExtra(Extra_ActivityId);
	}

	/**
	 * Read on ACTION_DOWN and reused for every later event of the same gesture.
	 */
	boolean mIsSoftInputActiveInTouch = false;

	/**
	 * Runs only for the first activity: it sets StatService debug mode and channel, then asks
	 * LocManager for one location with the application context.
	 */
	private void checkAppInit() {
		if (!isAppInit) {
			isAppInit = true;
			StatService.setDebugOn(AppBuildConfig.DEBUG);
			StatService.setAppChannel(this, MyAppUtils.getAppChannel(), true);
			LocManager.reqLocOnce(getApplicationContext());
		}
	}

	public Handler getWeakHandler() {
		return handler;
	}

	/**
	 * Removes every fragment in a single transaction and does nothing when there are none;
	 * commitAllowingStateLoss lets it run after the state has been saved.
	 */
	public void removeAllFragment() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null && fragments.size() > 0) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			for (Fragment fragment : fragments) {
				ft.remove(fragment);
			}
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// The base dispatch runs first, so it is known whether some view consumed the touch before
		// the keyboard is checked.
		boolean touchHandle = super.dispatchTouchEvent(ev);
		checkTouchHideInput(ev, touchHandle);

		return touchHandle;
	}

	/**
	 * If the keyboard was active at ACTION_DOWN, an unconsumed touch hides it, and so does a
	 * consumed one whose target from ViewUtils.getTouchTarget is a ScrollView or ListView; touches
	 * that other views consume leave it open.
	 */
	protected void checkTouchHideInput(MotionEvent ev, boolean touchHandle) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mIsSoftInputActiveInTouch = inputManager.isActive();
		}
		if (mIsSoftInputActiveInTouch) {
			ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
			if (!touchHandle) {
				MyAppUtils.hideKeyBoard(this, decorView);
			} else {
				View touchView = ViewUtils.getTouchTarget(decorView);
				if (touchView instanceof ScrollView || touchView instanceof ListView) {
					MyAppUtils.hideKeyBoard(this, decorView);
				}
			}
		}
	}

	@Override
	public File getExternalCacheDir() {
		// Gives the application's external cache directory instead of this activity's.
		return getApplication().getExternalCacheDir();
	}

	@Override
	public void onBackPressed() {
		// Back goes first to the fragments, then to the fragment back stack, and only when both
		// decline does finishByBack close the page.
		if (!onFragmentsBackPressed()) {
			if (!getSupportFragmentManager().popBackStackImmediate()) {
				finishByBack();
			}
		}
	}

	protected boolean onFragmentsBackPressed() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		// The first AppFragment that returns true ends the search; an IllegalStateException during
		// the loop is logged and the press counts as not handled.
		if (fragments != null && fragments.size() > 0) {
			try {
				for (Fragment fragment : fragments) {
					if (fragment instanceof AppFragment
							&& ((AppFragment) fragment).onBackPressed()) {
						return true;
					}
				}
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// After each launch, touches are locked for AvoidDoubleClickUtil's double-click window, so
		// a quick second tap cannot start a page twice.
		AvoidDoubleClickUtil.lockActivityTouchDoubleClickTime(this);
	}

	@Override
	public void startActivities(Intent[] intents) {
		super.startActivities(intents);
		AvoidDoubleClickUtil.lockActivityTouchDoubleClickTime(this);
	}

	@Override
	public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
		super.startActivityFromFragment(fragment, intent, requestCode);
		AvoidDoubleClickUtil.lockActivityTouchDoubleClickTime(this);
	}

	/**
	 * Each value in dates becomes an extra keyed by its class name, and a non-empty ArrayList is
	 * keyed by "[List]" plus its first element's class (see AppFragment.createIntent).
	 */
	public void startActivity(Class<? extends Activity> c, Serializable... dates) {
		startActivity(new Intent(this, c).putExtras(AppFragment.createIntent(dates)));
	}

	public void startActivityForResult(Class<? extends Activity> c, int request, Serializable... dates) {
		startActivityForResult(new Intent(this, c).putExtras(AppFragment.createIntent(dates)), request);
	}

	//fragment中使用
	public interface ActivityResultListener {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * Maps a pending request code to its listener; an entry is removed when its result arrives.
	 */
	SparseArray<ActivityResultListener> requestMap = new SparseArray<>();

	private int request_common = 0xF000;//RequestCode只能小于0xFFFF
	public void startActivityForResult(Intent intent, ActivityResultListener resultListener) {
		// Takes the next code that has no pending listener. The first call takes 0xF001, and after
		// 0xFFFE the counter goes back to 0xF000, so codes stay within 0xF000 to 0xFFFE.
		do {
			request_common++;
			if (request_common >= 0xFFFF) {
				request_common = 0xF000;
			}
		} while (requestMap.get(request_common) != null);
		requestMap.put(request_common, resultListener);
		startActivityForResult(intent, request_common);
	}

	public void startActivityForResult(int request, Intent intent, ActivityResultListener resultListener) {
		// An explicit code replaces any listener still waiting on it; the error log only records
		// that this happened.
		if (requestMap.get(request) != null) {
			Log.e(AppActivity.class.getName(), "request(" + request + ") has used, listener will be overwrite.");
		}
		requestMap.put(request, resultListener);
		startActivityForResult(intent, request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The listener is taken out before it is called, so each one gets at most one callback.
		ActivityResultListener resultListener = requestMap.get(requestCode);
		requestMap.remove(requestCode);
		if (resultListener != null) {
			resultListener.onActivityResult(requestCode, resultCode, data);
		}
		// Checked whether or not a listener was registered for this request code.
		if (Result_FinishActivity == resultCode) {
			finishByActivityResult();
		}
	}

	/**
	 * Hook for subclasses that must do more than finish() when a result asks them to close.
	 */
	protected void finishByActivityResult() {
		finish();
	}

	protected void finishByBack() {
		// Records a back event under the page id plus "_fh", then finishes with any shared-element
		// return transition.
		EventRecorder.onEventAction(this, EventRecorder.getPageId(this) + "_fh");
		supportFinishAfterTransition();
	}

	/**
	 * Sends RESULT_OK to onActivityResultOK and every other code, RESULT_CANCELED included, to
	 * onActivityResultFail, which does nothing unless it is overridden.
	 */
	public static abstract class SimpleActivityResultListener implements ActivityResultListener {

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (Activity.RESULT_OK == resultCode) {
				onActivityResultOK(requestCode, data);
			} else {
				onActivityResultFail(requestCode, resultCode, data);
			}
		}

		public abstract void onActivityResultOK(int requestCode, Intent data);

		public void onActivityResultFail(int requestCode, int resultCode, Intent data) {

		}
	}

	@Override
	@NonNull
	public HashMap<String, Object> getEventBusinessData() {
		return new HashMap<>();
	}

	@Override
	@NonNull
	public HashMap<String, Object> getEventExtraData() {
		HashMap<String, Object> hashMap = new HashMap<>();
		// getClass().toString() gives "class " followed by the full class name.
		hashMap.put("pageclass", getClass().toString());
		return hashMap;
	}

	/**
	 * If an instance of ActivityClass.rootActivity is already on the stack, it returns false and
	 * starts nothing; otherwise it starts the root activity with data and returns true.
	 */
	public static boolean startRootActivityIsNotExist(Context context, Uri data) {
		for (Activity activity : ActivityStack.activityStack) {
			if (activity.getClass().equals(ActivityClass.rootActivity)) {
				return false;
			}
		}
		context.startActivity(new Intent(context, ActivityClass.rootActivity).setData(data));
		return true;
	}

	public static class ActivityStack {
		private static final String ROOT = "root";
		/**
		 * Kept in creation order, so index 0 is the oldest page and the last element is the
		 * newest.
		 */
		static Vector<Activity> activityStack = new Vector<>();

		public static synchronized void setActivityId(Activity activity, String pageId) {
			if (activity == null) {
				return;
			}
			if (activity instanceof AppActivity) {
				((AppActivity) activity).setActivityId(pageId);
			} else {
				activity.getIntent().putExtra(Extra_ActivityId, pageId);
			}
		}

		public static synchronized String getActivityId(Activity activity) {
			if (activity == null) {
				return null;
			}
			if (activity instanceof AppActivity) {
				return ((AppActivity) activity).getActivityId();
			}
			return activity.getIntent().getStringExtra(Extra_ActivityId);
		}

		public static synchronized String getBackActivityId(Activity activity) {
			if (activity == null) {
				return null;
			}
			return activity.getIntent().getStringExtra(Extra_BackActivityId);
		}

		public static synchronized String getBackToActivityId(Activity activity) {
			if (activity == null) {
				return null;
			}
			return activity.getIntent().getStringExtra(Extra_BackToActivityId);
		}

		public synchronized void addActivity(AppActivity activity) {
			if (activity == null) {
				return;
			}
			// Removing first keeps the activity from appearing twice if it is added again.
			activityStack.remove(activity);
			String backActivityId = getBackActivityId(activity);
			// Both extras are honoured when both are present: backActivityId first, then
			// backToActivityId. The new activity is appended only afterwards, so it is never among
			// the pages finished.
			if (!TextUtils.isEmpty(backActivityId)) {
				goBack(activity, backActivityId, true);
			}
			String backToActivityId = getBackToActivityId(activity);
			if (!TextUtils.isEmpty(backToActivityId)) {
				goBack(activity, backToActivityId, false);
			}
			activityStack.add(activity);
		}

		public synchronized void removeActivity(AppActivity activity) {
			if (activity != null) {
				activityStack.remove(activity);
			}
		}

		/**
		 * 返回指定activityId的页面，如果指定的activityId不存在那么返回上一个页面
		 *
		 * @param activityId
		 */
		public synchronized void goBack(Context context, String activityId) {
			goBack(context, activityId, false);
		}

		/**
		 * @param backActivityId
		 * @param isAimFinish    是否结束backTo的页面
		 */
		public synchronized void goBack(Context context, String backActivityId, boolean isAimFinish) {
			if (TextUtils.isEmpty(backActivityId)) {
				// With no id, the given activity is finished, or failing that the newest page on
				// the stack.
				if (context instanceof Activity)
					((Activity) context).finish();
				else if (!activityStack.isEmpty())
					activityStack.get(activityStack.size() - 1).finish();
			} else if (ROOT.equalsIgnoreCase(backActivityId)) {
				// "root", in any case, starts the root activity with FLAG_ACTIVITY_CLEAR_TOP
				// instead of finishing pages from the stack.
				context.startActivity(new Intent(context, ActivityClass.rootActivity).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			} else {
				boolean isFound = false;
				ArrayList<Activity> willDestroyActivities = new ArrayList<>();
				// Walks from oldest to newest until the first page whose id starts with the target
				// or matches it as a regular expression. A null id or a bad pattern throws inside
				// the try and counts as no match.
				for (Activity activity : activityStack) {
					if (isFound) {
						willDestroyActivities.add(activity);
					} else {
						boolean isMatch = false;
						try {
							String activityId = getActivityId(activity);
							isMatch = activityId.startsWith(backActivityId) || activityId.matches(backActivityId);
						} catch (Exception ignore) {
						}

						if (isMatch) {
							isFound = true;
							// Example: with ids home, list, detail and target "list", false
							// finishes only detail, while true finishes list and detail.
							if (isAimFinish) {
								willDestroyActivities.add(activity);
							}
						}
					}
				}
				// Pages are finished after the walk ends, and each leaves the stack later in its
				// own onDestroy.
				for (Activity activity : willDestroyActivities) {
					activity.finish();
				}
			}
		}

		/**
		 * Debug dialog showing a copy of the stack, one row per page, with its title, class name
		 * and pageId.
		 */
		public void showActivityListDebug(final Context context) {
			ObjectXListView listView = new ObjectXListView(context);
			listView.setOverScrollLoadEnable(false);
			listView.setAdapter(new ObjectXAdapter.SingleLocalPageAdapter<Activity>() {
				@Override
				public View bindView(Activity activity, int position, View view) {
					if (view == null) {
						view = View.inflate(context, R.layout.common_title_summary_item, null);
					}
					((TextView) view.findViewById(android.R.id.title)).setText(activity.getTitle() + "(" + activity.getClass().getSimpleName() + ")");
					((TextView) view.findViewById(android.R.id.summary)).setText("pageId:" + ActivityStack.getActivityId(activity));
					return view;
				}

				@Override
				public List<Activity> instanceNewList() throws Exception {
					return new ArrayList<>(ActivityStack.activityStack);
				}
			});
			new AlertDialog.Builder(context)
					.setTitle("页面栈信息")
					.setView(listView)
					.setPositiveButton(android.R.string.ok, null)
					.show();
		}
	}

	public static ActivityStack getActivityStack() {
		return activityStack;
	}
}
