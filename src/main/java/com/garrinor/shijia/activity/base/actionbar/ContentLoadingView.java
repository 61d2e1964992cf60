/*
 * A frame that shows one state view at a time: a spinner, a failure message with a reload button,
 * or an empty-page image. Every state goes through setContentView, which clears all children
 * first. setContentViewLoading(Callable) shows the spinner, obtains a task from the callable and
 * runs it. A failure result or any exception shows the failure view, whose button repeats the
 * whole cycle with the same callable.
 */
package com.garrinor.shijia.activity.base.actionbar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.views.AppProgressView;

import java.util.concurrent.Callable;

public class ContentLoadingView extends FrameLayout {

	@SuppressWarnings("unused")
	public ContentLoadingView(Context context) {
		super(context);
	}

	@SuppressWarnings("unused")
	public ContentLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("unused")
	public ContentLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * True only while the spinner is the current visible child; once another state replaces it,
	 * its parent is no longer this frame.
	 */
	public boolean isContentLoading() {
		return mProgressView != null && mProgressView.getParent() == this
				&& mProgressView.getVisibility() == View.VISIBLE;
	}

	private AppProgressView mProgressView;

	public void setContentViewLoading() {
		// Skips rebuilding when a spinner is already showing.
		if (!isContentLoading()) {
			mProgressView = new AppProgressView(getContext());
			mProgressView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
			mProgressView.setBackgroundResource(R.color.window_bg);
			setContentView(mProgressView);
		}
	}

	public void setContentViewLoadFail(@NonNull String failMsg, @NonNull OnClickListener mReloadListener) {
		View reload = View.inflate(getContext(), R.layout.app_reload_layout, null);
		if (failMsg != null) {
			((TextView) reload.findViewById(android.R.id.title)).setText(failMsg);
		}
		reload.findViewById(R.id.btn_reload).setOnClickListener(mReloadListener);
		setContentView(reload);
	}

	public void setContentViewLoading(final Callable<ResultAsyncTask> callable) {
		try {
			// Removing the old spinner makes isContentLoading false, so the next call always
			// builds and shows a fresh one.
			if (mProgressView != null) {
				removeView(mProgressView);
			}
			setContentViewLoading();
			ResultAsyncTask task = callable.call();
			task.setResultListener(new ResultAsyncTask.ResultListener() {
				@Override
				public void onPostExecuteSuc(ResultAsyncTask task, Object result) {
				}

				@Override
				public void onPostExecuteFail(ResultAsyncTask task, Object result) {
					reload("加载失败，请重试!", callable);
				}
			});
			// The listener is attached before execute, so the result callback cannot be missed.
			task.execute();
		} catch (Exception e) {
			// Exceptions from callable.call() or from starting the task lead to the same failure
			// view as a failed result.
			e.printStackTrace();
			reload("加载失败，请重试!", callable);
		}
	}

	/**
	 * The reload button calls the callable again, so every retry builds a new task.
	 */
	private void reload(final String failMsg, final Callable<ResultAsyncTask> callable) {
		setContentViewLoadFail(failMsg, new OnClickListener() {
			@Override
			public void onClick(View v) {
				setContentViewLoading(callable);
			}
		});
	}

	public void setContentViewEmpty() {
		ImageView contentNoDataView = new ImageView(getContext());
		contentNoDataView.setBackgroundResource(R.color.window_bg);
		contentNoDataView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		contentNoDataView.setImageResource(R.drawable.common_img_loading_page);
		setContentView(contentNoDataView);
	}

	/**
	 * Every state fills the frame with match_parent and replaces whatever was shown.
	 */
	public void setContentView(View view) {
		removeAllViews();
		addView(view, -1, -1);
	}

	/**
	 * Always reports the touch as handled, so views behind the frame never receive it, whatever
	 * the children do.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		return true;
	}
}
