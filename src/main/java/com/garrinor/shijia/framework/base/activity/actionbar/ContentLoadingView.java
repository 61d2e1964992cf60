package com.garrinor.shijia.framework.base.activity.actionbar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.common.views.AppProgressView;

import java.util.concurrent.Callable;

/**
 * FrameLayout that shows exactly one child at a time: the progress view, the reload layout, the
 * empty image or caller content.
 */
public class ContentLoadingView extends FrameLayout {
    public ContentLoadingView(Context context) {
        super(context);
    }

    public ContentLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    private ResultAsyncTask mLoadAsyncTask;

    private AppProgressView mProgressView;

    /**
     * Shared listener for the task overload. On failure, retry runs newTask() on the failed task
     * rather than the same instance.
     */
    private ResultAsyncTask.ResultListener taskResultListener = new ResultAsyncTask.ResultListener() {
        @Override
        public void onPostExecuteSuc(ResultAsyncTask asyn, Object result) {
            mLoadAsyncTask = null;
        }

        @Override
        public void onPostExecuteFail(ResultAsyncTask asyn, Object result) {
            mLoadAsyncTask = null;
            reload("加载失败，请重试!", asyn);
        }
    };

    public boolean isShowLoading() {
        // True only while the progress view is the last child. setContentView keeps a single
        // child, so this means it is the one showing.
        return mProgressView != null && indexOfChild(mProgressView) == getChildCount() - 1;
    }

    public void setContentViewLoading() {
        // Built once and reused for every later load.
        if (mProgressView == null) {
            mProgressView = new AppProgressView(getContext());
            mProgressView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            mProgressView.setBackgroundResource(R.color.window_bg);
            // Clickable so touches are consumed while loading.
            mProgressView.setClickable(true);
        }
        setContentView(mProgressView);
    }

    public void setContentViewLoadFail(@NonNull String msg, @NonNull final OnClickListener reloadListener) {
        final View reloadLayout = View.inflate(getContext(), R.layout.app_reload_layout, null);
        if (msg != null) {
            TextView tv = (TextView) (reloadLayout.findViewById(android.R.id.title));
            tv.setText(msg);
        }
        reloadLayout.findViewById(R.id.btn_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload layout is removed before the listener runs, and the listener then
                // puts the progress view back.
                removeView(reloadLayout);
                reloadListener.onClick(v);
            }
        });
        setContentView(reloadLayout);
    }

    @Deprecated
    public void setContentViewLoading(final Callable<ResultAsyncTask> tasker) {
        try {
            setContentViewLoading();

            // Only one task is tracked; starting a new load cancels the previous one.
            if (mLoadAsyncTask != null) {
                mLoadAsyncTask.cancel();
            }
            mLoadAsyncTask = tasker.call();
            mLoadAsyncTask.setResultListener(new ResultAsyncTask.ResultListener() {
                @Override
                public void onPostExecuteSuc(ResultAsyncTask asyn, Object result) {
                    mLoadAsyncTask = null;
                }

                @Override
                public void onPostExecuteFail(ResultAsyncTask asyn, Object result) {
                    mLoadAsyncTask = null;
                    // Retry calls tasker again to build a fresh task.
                    reload("加载失败，请重试!", tasker);
                }
            });
            mLoadAsyncTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            reload("加载失败，请重试!", tasker);
        }

    }

    private void reload(String errorMsg, final Callable<ResultAsyncTask> tasker) {
        setContentViewLoadFail(errorMsg, new OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentViewLoading(tasker);
            }
        });
    }

    private void reload(String errorMsg, final ResultAsyncTask sourceTask) {
        setContentViewLoadFail(errorMsg, new OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentViewLoading(sourceTask.newTask());
            }
        });
    }

    public void setContentViewLoading(ResultAsyncTask asyn) {
        try {
            setContentViewLoading();

            if (mLoadAsyncTask != null) {
                mLoadAsyncTask.cancel();
            }
            mLoadAsyncTask = asyn;
            mLoadAsyncTask.setResultListener(taskResultListener);
            mLoadAsyncTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            // If execute throws, the retry view is shown just as for a failed result.
            reload("加载失败，请重试!", asyn);
        }
    }

    public void stopLoading() {
        removeAllViews();
        if (mLoadAsyncTask != null) {
            mLoadAsyncTask.cancel();
        }
    }


    public void setContentEmptyContent() {
        ImageView iv = new ImageView(getContext());
        iv.setBackgroundResource(R.color.window_bg);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setImageResource(R.drawable.common_img_loading_page);
        setContentView(iv);
    }

    public void setContentNoView() {
        removeAllViews();
    }

    public void setContentView(View child) {
        if (child != null) {
            // Nothing is re-added when child is already the only child, which avoids a needless
            // remove and add.
            if (child.getParent() != this || getChildCount() != 1) {
                removeAllViews();
                addView(child, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window clears the views and cancels any pending load.
        stopLoading();
    }

}
