/*
 * onCreate inflates the frame once and keeps its title bar, content frame and progress bar. Every
 * setContentView variant puts the caller's view into the content frame and hands the whole root to
 * the platform. These fields are set in onCreate, so setContentView and setTitle must come after
 * super.onCreate. One ContentLoadingView is shared across all loading and failure calls, either
 * laid over the content or replacing it. The title progress bar shows only while progress is
 * strictly between 0 and its maximum.
 */
package com.garrinor.shijia.framework.base.activity.actionbar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.user.home.FrameActivity;

import java.util.concurrent.Callable;

/**
 * Wraps every content view in R.layout.activity_action_bar, under a title bar and a progress bar.
 */
public class ActionBarActivity extends AppActivity {

	private FrameLayout mContentView;
	private ActionTitleBar mTitleBar;
	private RelativeLayout mRootView;
	private ContentLoadingView mContentLoadingView;
	private TextAction mReturnAction;
	private ProgressBar mProgressBar;
	/**
	 * The last view that replaced the content; views added by addContentView do not change it.
	 */
	private View mContentChild;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflated without a parent; it becomes the window content only when a setContentView
		// variant runs.
		mRootView = (RelativeLayout) View.inflate(this, R.layout.activity_action_bar, null);
		mContentView = (FrameLayout) mRootView.findViewById(R.id.content_view);
		mTitleBar = (ActionTitleBar) mRootView.findViewById(R.id.title_bar_switcher);
		mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progress_bar);

		addDefaultReturnAction();
		// The bar starts with the activity's current title.
		mTitleBar.setTitle(getTitle());
	}

	public void setContentView(int layoutResID) {
		View contentView = getLayoutInflater().inflate(layoutResID, null);
		super.setContentView(buildContentView(contentView, new RelativeLayout.LayoutParams(-1, -1), false));
	}

	public void setContentView(View view) {
		super.setContentView(buildContentView(view, new RelativeLayout.LayoutParams(-1, -1), false));
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// The caller's params apply to the view inside the content frame; the root always fills
		// the window.
		super.setContentView(buildContentView(view, params, false), new RelativeLayout.LayoutParams(-1, -1));
	}

	public void addContentView(View view, ViewGroup.LayoutParams params) {
		// Adds the view to the content frame next to the existing content instead of appending it
		// to the window, then sets the root again.
		super.setContentView(buildContentView(view, params, true), new RelativeLayout.LayoutParams(-1, -1));
	}

	public void setTitle(CharSequence title) {
		super.setTitle(title);
		mTitleBar.setTitle(title);
	}

	public void setTitle(int titleId) {
		super.setTitle(titleId);
		mTitleBar.setTitle(titleId);
	}

	/**
	 * The view replaces the content (or is added to it when isAdd) and the root is returned.
	 */
	private View buildContentView(View view, ViewGroup.LayoutParams params, boolean isAdd) {
		if (view != null) {
			if (!isAdd) {
				// Replacing clears every child of the content frame, including an overlaid loading
				// view.
				mContentView.removeAllViews();
				mContentChild = view;
			}
			mContentView.addView(view, params);
		}
		return mRootView;
	}

	/**
	 * The view last given to setContentView, or null before any.
	 */
	public View getContentView() {
		return mContentChild;
	}

	public View getTitleBarTxt() {
		return mTitleBar.getTitleTxtView();
	}

	public ActionTitleBar getActionTitleBar() {
		return mTitleBar;
	}

	public ContentLoadingView addContentLoadingView() {
		// A null callable means a plain spinner with no task.
		return addContentLoadingView((Callable<ResultAsyncTask>) null);
	}

	/**
	 * One ContentLoadingView is reused. Every add takes it off the content frame first, so a
	 * second add while it is still shown does not throw.
	 */
	public ContentLoadingView addContentLoadingView(ResultAsyncTask task) {
		if (mContentLoadingView == null) {
			mContentLoadingView = new ContentLoadingView(this);
		}
		mContentLoadingView.setContentViewLoading(task);
		// Removing before adding lets the shared view move without the already-has-a-parent
		// exception.
		removeContentLoadingView();
		mContentView.addView(mContentLoadingView, new FrameLayout.LayoutParams(-1, -1));
		return mContentLoadingView;
	}

	/**
	 * The loading view becomes the whole content while task runs.
	 */
	public ContentLoadingView setContentLoadingView(ResultAsyncTask task) {
		if (mContentLoadingView == null) {
			mContentLoadingView = new ContentLoadingView(this);
		}
		removeContentLoadingView();
		// The loading view becomes mContentChild here, so getContentView returns it until content
		// is set again.
		setContentView(mContentLoadingView);
		mContentLoadingView.setContentViewLoading(task);
		return mContentLoadingView;
	}

	public ContentLoadingView addContentLoadingView(Callable<ResultAsyncTask> callable) {
		if (mContentLoadingView == null) {
			mContentLoadingView = new ContentLoadingView(this);
		}
		if (callable != null) {
			mContentLoadingView.setContentViewLoading(callable);
		} else {
			mContentLoadingView.setContentViewLoading();

		}
		removeContentLoadingView();
		mContentView.addView(mContentLoadingView, new FrameLayout.LayoutParams(-1, -1));
		return mContentLoadingView;
	}

	public ContentLoadingView addContentLoadingFailView(String failMsg, View.OnClickListener mReloadListener) {
		if (mContentLoadingView == null) {
			mContentLoadingView = new ContentLoadingView(this);
		}
		mContentLoadingView.setContentViewLoadFail(failMsg, mReloadListener);
		// The failure state replaces whatever state the shared loading view held before it is laid
		// over the content.
		removeContentLoadingView();
		mContentView.addView(mContentLoadingView, new FrameLayout.LayoutParams(-1, -1));
		return mContentLoadingView;
	}

	public void removeContentLoadingView() {
		// Removing a view that is not a child of the frame has no effect, so calling this while
		// nothing is shown is harmless.
		if (mContentLoadingView != null) {
			mContentView.removeView(mContentLoadingView);
		}
	}

	private void addDefaultReturnAction() {
		// Only one back action is ever created; its click finishes the activity.
		if (mReturnAction == null) {
			mReturnAction = new TextAction(this, "返回", R.drawable.topbar_ic_back, 0);
			mReturnAction.setHorizontalRule(0);
			mReturnAction.setClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		mTitleBar.addAction(mReturnAction);
	}

	/**
	 * For root pages, which have nothing to return to.
	 */
	protected void hideDefaultReturnAction() {
		// Needs onCreate to have run, since mReturnAction is created there; GONE also frees the
		// action's space.
		mReturnAction.getActionView().setVisibility(View.GONE);
	}

	public void setDefaultResturnText(@NonNull String text) {
		if (mReturnAction != null) {
			mReturnAction.getView().setText(text);
		}
	}

	/**
	 * value is a percentage. With max 100, 37.5 gives progress 37 and the bar shows. 0 or 100 both
	 * reset the bar to 0 and hide it, so reaching full hides the bar.
	 */
	public void setTitleProgress(float value) {
		int progress = (int) (mProgressBar.getMax() * value / 100f);
		mProgressBar.setProgress(progress);
		if (progress > 0 && progress < mProgressBar.getMax()) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setProgress(0);
			mProgressBar.setVisibility(View.GONE);
		}
	}

	public void setTitleProgressSmooth(final int progress) {
		mProgressBar.clearAnimation();
		// Current progress as a percentage, the starting point of the animation.
		final float pValue = mProgressBar.getProgress() * 100f / mProgressBar.getMax();
		if (pValue >= progress) {
			setTitleProgress(pValue);
		}
		if (progress >= 100) {
			setProgress(100);
		}
		// Each frame sets pValue plus the fraction of the gap. Example from 20 to 80: halfway in
		// time the decelerate curve gives 0.75, so 20 + 60 × 0.75 = 65.
		Animation animation = new Animation() {
			float increase = progress - pValue;

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				ActionBarActivity.this.setTitleProgress((pValue + increase * interpolatedTime));
				// setTitleProgress hides the bar at 0, so visibility is forced back on until the
				// last frame, where reaching 100 leaves it hidden.
				if (interpolatedTime < 1) mProgressBar.setVisibility(View.VISIBLE);
			}
		};

		animation.setInterpolator(new DecelerateInterpolator(1));
		// The animation runs for 2000 ms.
		animation.setDuration(2000);
		animation.setFillAfter(true);
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.startAnimation(animation);
	}

	public void addTelAction(int gravity) {
		ImageAction action = new ImageAction(this, R.drawable.topbar_ic_tel);
		action.setHorizontalRule(gravity);
		action.setClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials the service number read from AppConfig at click time.
				CommonUtil.call(v.getContext(), AppConfig.getAppConfig(v.getContext()).getServicePhoneNumber());
			}
		});
		mTitleBar.addAction(action);
	}

	public void addHomeAction(int gravity) {
		// The home action is added only when no driver is logged in. Its click returns to
		// FrameActivity with CLEAR_TOP and passes the home tab's id under the RadioGroup class
		// name.
		if (!AccountHelp.isDriverLogged()) {
			ImageAction action = new ImageAction(this, R.drawable.topbar_ic_home);
			action.setHorizontalRule(gravity);
			action.setClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(ActionBarActivity.this, FrameActivity.class).putExtra(RadioGroup.class.getName(), R.id.app_frame_home).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
			mTitleBar.addAction(action);
		}
	}

}
