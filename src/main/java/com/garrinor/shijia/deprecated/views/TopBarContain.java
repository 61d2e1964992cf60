/*
 * A FrameLayout that inflates a top bar (title, left and right buttons, extra widget rows,
 * progress bar, optional appended rows) above a content container, and lets callers fill each part
 * through chained setters that return the same instance. Page content is swapped with
 * setContentView, which clears the container and remembers the view; addContentView stacks
 * overlays on top without changing that remembered view, so removeAddedContentView can restore it.
 * Loading, empty and reload-failure states are content views built here, and the Callable overload
 * ties them to a ResultAsyncTask that is rerun on failure. The static wrap methods move an
 * activity's existing content, or a single view, into a new instance that already has a back
 * button.
 */
package com.garrinor.shijia.deprecated.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pridalin.utils.task.ResultAsyncTask;
import com.garrinor.shijia.R;
import com.garrinor.shijia.framework.bridge.AppConfig;
import com.garrinor.shijia.framework.common.utils.AccountHelp;
import com.garrinor.shijia.framework.common.utils.CommonUtil;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.views.AppProgressView;
import com.garrinor.shijia.framework.common.views.ListPopupHelper;
import com.garrinor.shijia.user.home.FrameActivity;

import java.util.concurrent.Callable;

/**
 * Every public method uses views looked up in init, which each constructor runs first; most
 * setters return this so calls can be chained.
 */
@Deprecated
public class TopBarContain extends FrameLayout {

    /**
     * Holds the page body; setContentView empties it, while loading and reload overlays are
     * stacked inside it.
     */
    FrameLayout contentContain;
    ViewGroup topbar, topbarTitleLayout,
            topbarAppendLayout;
    TextView titleTv;
    Button leftBtn;
    ProgressBar progressBar;
    LinearLayout rightExtraWidget,
            leftExtraWidget, centerExtraWidget;
    /**
     * Receives full-width, wrap-height views from addViewContentBottom and
     * moveViewToContentBottom.
     */
    ViewGroup contentBottomContain;
    /**
     * Cached so that repeated addRightTel or addRightHome calls reuse one view instead of building
     * another.
     */
    View rightTelIcon, rightHomeIcon;
    /**
     * Last view given to setContentView; addContentView does not change it, which is what
     * removeAddedContentView restores.
     */
    View contentView;

    @SuppressLint("NewApi")
    public TopBarContain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TopBarContain(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopBarContain(Context context) {
        super(context);
        init();
    }

    /**
     * Cached by addRightDrawable so repeated calls reuse and re-append one icon.
     */
    View rightAddressIcon = null;

    /**
     * rightBtn must be found here because createRightIconBtn and setTitleRightDrawable copy its
     * background.
     */
    private void init() {
        inflate(getContext(), R.layout.topbar, this);
        contentContain = (FrameLayout) findViewById(R.id.topbar_content_contain);
        topbar = (ViewGroup) findViewById(R.id.topbar);
        topbarTitleLayout = (ViewGroup) findViewById(R.id.topbar_title_layout);
        topbarAppendLayout = (ViewGroup) findViewById(R.id.topbar_append_layout);
        titleTv = (TextView) findViewById(R.id.topbar_title);
        leftBtn = (Button) findViewById(R.id.topbar_left_btn);
        rightBtn = (Button) findViewById(R.id.topbar_right_btn);
        rightExtraWidget = (LinearLayout) findViewById(R.id.topbar_right_extra_widget);
        leftExtraWidget = (LinearLayout) findViewById(R.id.topbar_left_extra_widget);
        centerExtraWidget = (LinearLayout) findViewById(R.id.topbar_center_extra_widget);
        progressBar = (ProgressBar) findViewById(R.id.topbar_progress);
        contentBottomContain = (ViewGroup) findViewById(R.id.topbar_content_bottom);
    }

    public TopBarContain setTitle(int resId) {
        return setTitle(getContext().getString(resId));
    }

    public TopBarContain setTitle(CharSequence title) {
        titleTv.setText(title);
        return this;
    }

    /**
     * 修改标题为下拉框
     * @return 这个点击的控件
     */
    public View setTitleRightDrawable(Object title, int drawableResId) {
        // A String is used as the text; any other value is cast to Integer and treated as a string
        // resource id, so other types throw ClassCastException.
        if (title instanceof String) {
            setTitle((String) title);
        } else {
            setTitle((Integer) title);
        }
        Drawable drawable = getResources().getDrawable(drawableResId);
        // setCompoundDrawables does not apply intrinsic bounds itself, so without this line the
        // arrow would have empty bounds and not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleTv.setCompoundDrawables(null, null, drawable, null);
        // newDrawable gives the title its own copy of the right button's background, so pressed
        // states are not shared between the two views; setBackground exists only from API 16.
        if (android.os.Build.VERSION.SDK_INT >= 16)
            titleTv.setBackground(rightBtn.getBackground().getConstantState().newDrawable());
        else
            titleTv.setBackgroundDrawable(rightBtn.getBackground().getConstantState().newDrawable());
        return titleTv;
    }

    public TopBarContain setProgress(float progress) {
        // progress is a percentage mapped onto the bar's max, e.g. max 1000 and 37.5 give 375. A
        // result of 0 or less, or at or above max, resets the bar to 0 and hides it, so
        // setProgress(100) means finished.
        int realProgress = (int) (progressBar.getMax() * progress / 100);
        progressBar.setProgress(realProgress);
        if (realProgress > 0 && realProgress < progressBar.getMax()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
        }
        return this;
    }

    public TopBarContain setProgressSmooth(final int aimProgress) {
        // Cancels any running smooth animation so a new target starts from the value currently
        // shown.
        progressBar.clearAnimation();
        // Converts the bar value back to a percentage, e.g. 250 of max 1000 gives 25.
        final float startProgress = progressBar.getProgress() * 100f / progressBar.getMax();
        // A target not above the current value just reapplies it, and a target of 100 or more
        // jumps straight to 100, which hides the bar.
        if (startProgress >= aimProgress) {
            setProgress(startProgress);
        } else if (aimProgress >= 100) {
            setProgress(100);
        } else {
            Animation smoothAnim = new Animation() {
                // With DecelerateInterpolator(1) the time maps to 1-(1-t)^2; going from 25 to 85
                // the increase is 60, and halfway through (0.75) the bar shows 25+45 = 70.
                float increase = aimProgress - startProgress;

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    setProgress(startProgress + increase * interpolatedTime);
                    // setProgress hides the bar whenever the value rounds to 0 on the first
                    // frames, so visibility is restored on every frame.
                    progressBar.setVisibility(View.VISIBLE);
                }
            };
            smoothAnim.setInterpolator(new DecelerateInterpolator(1f));
            smoothAnim.setDuration(2 * 1000);
            // Keeps the end state after the two-second run instead of resetting the
            // transformation.
            smoothAnim.setFillAfter(true);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimation(smoothAnim);
        }
        return this;
    }

    public TopBarContain setLeftBack() {
        return setLeftFinish("返回", R.drawable.topbar_ic_back);
    }

    public TopBarContain setLeftCancel() {
        return setLeftFinish("取消", 0);
    }

    /**
     * The click calls onBackPressed only when the view's context is an Activity; otherwise it does
     * nothing.
     */
    private TopBarContain setLeftFinish(String btn, int drawableResId) {
        return setLeftBtn(btn, drawableResId, new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
            }
        });
    }

    public TopBarContain setLeftBtn(String btn, OnClickListener clickListener) {
        return setLeftBtn(btn, 0, clickListener);
    }

    public TopBarContain setLeftBtn(int drawableResId, OnClickListener clickListener) {
        return setLeftBtn(null, drawableResId, clickListener);
    }

    public TopBarContain setLeftBtn(String btn, int drawableResId, OnClickListener clickListener) {
        return setLeftBtn(btn, drawableResId, 0, clickListener);
    }

    /**
     * Always shows the left button; null text is allowed and a resource id of 0 leaves that side
     * without a drawable.
     */
    public TopBarContain setLeftBtn(String btn, int resLeft, int resRight, OnClickListener clickListener) {
        leftBtn.setText(btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(resLeft, 0, resRight, 0);
        leftBtn.setOnClickListener(clickListener);
        return this;
    }

    Button rightBtn;

    public TopBarContain setRightBtn(String btn, OnClickListener clickListener) {
        return setRightBtn(btn, 0, clickListener);
    }

    public TopBarContain setRightBtn(int drawableResId, OnClickListener clickListener) {
        return setRightBtn(null, drawableResId, clickListener);
    }

    public TopBarContain setRightBtn(String btn, int drawableResId, OnClickListener clickListener) {
        // The right button is hidden only when the text is null and the drawable id is 0; an empty
        // string with no drawable still shows an empty button.
        if (btn == null && drawableResId == 0) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(TextUtils.isEmpty(btn) ? "" : btn);
            rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId, 0);
            rightBtn.setOnClickListener(clickListener);
        }
        return this;
    }

    public TopBarContain addLeftExtraView(View child, OnClickListener listener) {
        child.setOnClickListener(listener);
        // -2 and -1 are WRAP_CONTENT width and MATCH_PARENT height, so each extra view fills the
        // bar's height.
        leftExtraWidget.addView(child, -2, -1);
        return this;
    }

    public LinearLayout getCenterExtraWidget() {
        return centerExtraWidget;
    }

    public TopBarContain addRightTel() {
        // The first call creates the icon; later calls detach it first so re-adding it moves it to
        // the end of the row instead of failing because it already has a parent.
        if (rightTelIcon == null) {
            rightTelIcon = createRightIconBtn(R.drawable.topbar_ic_tel);
        } else {
            getRightExtraWidget().removeView(rightTelIcon);
        }
        return addRightExtraView(rightTelIcon, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the service number read from AppConfig at click time.
                CommonUtil.call(v.getContext(), AppConfig.getAppConfig(v.getContext()).getServicePhoneNumber());
            }
        });
    }

    public void removeRightTel() {
        if (rightTelIcon != null)
            getRightExtraWidget().removeView(rightTelIcon);
    }

    public TopBarContain addRightHome() {
        // When a driver is logged in, no home icon is added and the bar is left unchanged.
        if (AccountHelp.isDriverLogged()) return this;
        if (rightHomeIcon == null) {
            rightHomeIcon = createRightIconBtn(R.drawable.topbar_ic_home);
        } else {
            getRightExtraWidget().removeView(rightHomeIcon);
        }
        return addRightExtraView(rightHomeIcon, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to FrameActivity with the home tab id under the RadioGroup class name
                // key; CLEAR_TOP removes activities stacked above an existing instance.
                getContext().startActivity(new Intent(getContext(), FrameActivity.class)
                        .putExtra(RadioGroup.class.getName(), R.id.app_frame_home)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    public TopBarContain addRightIcon(int drawableRes, OnClickListener listener) {
        return addRightIcon(getContext().getResources().getDrawable(drawableRes), null, listener);
    }

    public TopBarContain addRightIcon(Drawable drawable, OnClickListener listener) {
        return addRightIcon(drawable, null, listener);
    }

    /**
     * A null or empty redPoint gives a plain icon; otherwise addRightExtraView wraps it with a
     * badge.
     */
    public TopBarContain addRightIcon(Drawable drawable, String redPoint, OnClickListener listener) {
        View icon = createRightIconBtn(drawable);
        return addRightExtraView(icon, redPoint, listener);
    }

    public TopBarContain addRightMenu(final String[] items, final AdapterView.OnItemClickListener onItemClickListener) {
        return addRightMenu(R.drawable.topbar_ic_more, items, onItemClickListener);
    }

    /**
     * Each click opens the list popup anchored to this icon; every call adds a new icon, none is
     * cached.
     */
    public TopBarContain addRightMenu(int drawableRes, final String[] items, final AdapterView.OnItemClickListener onItemClickListener) {
        final View icon = createRightIconBtn(drawableRes);
        addRightExtraView(icon, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ListPopupHelper.showAsMenuList(icon, items, onItemClickListener);
            }
        });
        return this;
    }

    public TopBarContain addRightMenu(final ListAdapter adapter, final AdapterView.OnItemClickListener onItemClickListener) {
        return addRightMenu(0, adapter, onItemClickListener);
    }

    public TopBarContain addRightMenu(int badgeNumber, final ListAdapter adapter, final AdapterView.OnItemClickListener onItemClickListener) {
        final View icon = createRightIconBtn(R.drawable.topbar_ic_more);
        // Only a positive badgeNumber becomes badge text, e.g. 3 gives "3"; 0 or less shows no
        // badge.
        addRightExtraView(icon, badgeNumber > 0 ? badgeNumber + "" : null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ListPopupHelper.showAsMenuList(icon, adapter, onItemClickListener);
            }
        });
        return this;
    }

    private View createRightIconBtn(int resId) {
        return createRightIconBtn(getResources().getDrawable(resId));
    }

    /**
     * Icons get horizontal padding from MyAppUtils.convertToDp(10) and a fresh copy of rightBtn's
     * background, matching the right button's press look.
     */
    private View createRightIconBtn(Drawable drawable) {
        ImageButton icon = new ImageButton(getContext());
        int padding = (int) MyAppUtils.convertToDp(10);
        icon.setPadding(padding, 0, padding, 0);
        icon.setImageDrawable(drawable);
        if (android.os.Build.VERSION.SDK_INT >= 16)
            icon.setBackground(rightBtn.getBackground().getConstantState().newDrawable());
        else
            icon.setBackgroundDrawable(rightBtn.getBackground().getConstantState().newDrawable());
        return icon;
    }

    /**
     * The returned icon has no click listener here, so the caller attaches one; setting it VISIBLE
     * undoes any earlier hiding of the cached view.
     */
    public View addRightDrawable(int drawableResId) {
        if (rightAddressIcon == null) {
            rightAddressIcon = createRightIconBtn(drawableResId);
        } else {
            getRightExtraWidget().removeView(rightAddressIcon);
        }
        addRightExtraView(rightAddressIcon);
        rightAddressIcon.setVisibility(VISIBLE);
        return rightAddressIcon;
    }

    public TopBarContain addRightExtraView(View child, OnClickListener listener) {
        if (child != null) {
            child.setOnClickListener(listener);
            // Silently ignores a null child, and the listener is set before the view joins the
            // row.
            rightExtraWidget.addView(child, -2, -1);
        }
        return this;
    }

    public TopBarContain addRightExtraView(View child) {
        if (child != null) {
            rightExtraWidget.addView(child, -2, -1);
        }
        return this;
    }

    /**
     * The child is wrapped in a FrameLayout so the badge can sit over its top-right corner. An
     * empty redPoint adds no wrapper; a whitespace-only one such as " " shows a small dot, and any
     * other text such as "5" shows it on a larger badge.
     */
    public TopBarContain addRightExtraView(final View child, final String redPoint, final OnClickListener listener) {
        if (TextUtils.isEmpty(redPoint))
            return addRightExtraView(child, listener);

        FrameLayout redPointContainer = new FrameLayout(getContext());
        if (child != null) {
            child.setOnClickListener(listener);
            redPointContainer.addView(child, new FrameLayout.LayoutParams(-2, -1, Gravity.CENTER));
        }

        TextView redPointView = new TextView(getContext());
        redPointView.setTextSize(12);
        redPointView.setGravity(Gravity.CENTER);
        redPointView.setTextColor(0xffffffff);
        redPointView.setText(redPoint);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.RIGHT | Gravity.TOP);
        if (TextUtils.isEmpty(redPoint.trim())) {
            redPointView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_red_point, 0);
            // The dot is drawn as a compound drawable beside empty text, with 6-unit top and right
            // margins.
            params.topMargin = params.rightMargin = (int) MyAppUtils.convertToDp(6);
            redPointContainer.addView(redPointView, params);
        } else {
            redPointView.setBackgroundResource(R.drawable.common_ic_red_point_big);
            // Fixed 18-unit height and minimum width keep one-digit text round while longer text
            // can widen the badge.
            int size = (int) MyAppUtils.convertToDp(18);
            redPointView.setMinimumWidth(size);
            params.height = size;
            params.topMargin = params.rightMargin = (int) MyAppUtils.convertToDp(4);
            redPointContainer.addView(redPointView, params);
        }

        // The wrapper, not the child, joins the right row, so getRightIcon returns the wrapper for
        // badged icons.
        rightExtraWidget.addView(redPointContainer, -2, -1);
        return this;
    }

    /**
     * Full-size overlay with a centered AppProgressView; being clickable, it takes touches so
     * views beneath it cannot be used while loading.
     */
    FrameLayout loadingView;

    public boolean isContentViewLoading() {
        // Loading is reported only while the loading view is a direct child of the content
        // container.
        return loadingView != null && contentContain.indexOfChild(loadingView) >= 0;
    }

    public TopBarContain setContentViewLoading() {
        // A fresh loading view is built when none exists or the current one still has a parent, so
        // one instance is never added to two parents.
        if (loadingView == null || loadingView.getParent() != null) {
            AppProgressView progressView = new AppProgressView(getContext());
            loadingView = new FrameLayout(getContext());
            loadingView.addView(progressView,
                    new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            loadingView.setBackgroundResource(R.color.window_bg);
            loadingView.setClickable(true);
            // As the main content, the loading view also becomes contentView, so
            // removeAddedContentView would restore it.
            return setContentView(loadingView);
        } else
            return setContentView(loadingView);
    }

    /**
     * Unlike setContentViewLoading, this layers the loading view over the existing content,
     * leaving contentView unchanged.
     */
    public TopBarContain addContentViewLoading() {
        if (loadingView == null || loadingView.getParent() != null) {
            AppProgressView progressView = new AppProgressView(getContext());
            loadingView = new FrameLayout(getContext());
            loadingView.addView(progressView,
                    new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            loadingView.setBackgroundResource(R.color.window_bg);
            loadingView.setClickable(true);
            return addContentView(loadingView);
        } else
            return addContentView(loadingView);
    }

    public View getLoadingContentView() {
        // Returns null unless the loading view is currently attached somewhere.
        return loadingView == null || loadingView.getParent() == null ? null : loadingView;
    }

    /**
     * @param callable 每次失败重新加载调用此方法
     * @return here
     */
    public TopBarContain setContentViewLoading(final Callable<? extends ResultAsyncTask> callable) {
        // Shows loading, obtains a task from the callable and starts it. On failure the reload
        // layout replaces the content, and its button calls this method again, so each retry gets
        // a new task from the callable. Nothing here removes the loading view on success;
        // exceptions are printed and the loading view stays.
        try {
            setContentViewLoading();
            ResultAsyncTask task = callable.call();
            task.setResultListener(new ResultAsyncTask.ResultListener() {
                @Override
                public void onPostExecuteSuc(ResultAsyncTask task, Object result) {
                }

                @Override
                public void onPostExecuteFail(ResultAsyncTask task, Object result) {
                    setContentViewLoadFail(task.getFailToast(), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setContentViewLoading(callable);
                        }
                    });
                }
            });
            task.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Replaces all content, overlays included, with a centered placeholder image on the window
     * background.
     */
    public TopBarContain setContentViewEmpty() {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.color.window_bg);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.common_img_loading_page);
        return setContentView(imageView);
    }

    public TopBarContain setContentViewLoadFail(OnClickListener reloadListener) {
        return setContentViewLoadFail(null, reloadListener);
    }

    public TopBarContain setContentViewLoadFail(String failMsg, OnClickListener reloadListener) {
        View reloadLayout = inflate(getContext(), R.layout.app_reload_layout, null);
        // A null failMsg keeps the text already in the inflated layout's title view.
        if (failMsg != null) {
            ((TextView) reloadLayout.findViewById(android.R.id.title)).setText(failMsg);
        }
        reloadLayout.findViewById(R.id.btn_reload).setOnClickListener(reloadListener);
        return setContentView(reloadLayout);
    }

    public TopBarContain addContentViewLoadFail(OnClickListener reloadListener) {
        return addContentViewLoadFail(null, reloadListener);
    }

    public TopBarContain addContentViewLoadFail(String failMsg, final OnClickListener reloadListener) {
        final View reloadLayout = inflate(getContext(), R.layout.app_reload_layout, null);
        if (failMsg != null) {
            ((TextView) reloadLayout.findViewById(android.R.id.title)).setText(failMsg);
        }
        // The overlay removes itself before the caller's listener runs, so the content beneath
        // shows again.
        reloadLayout.findViewById(R.id.btn_reload).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeContentView(reloadLayout);
                reloadListener.onClick(v);
            }
        });
        return addContentView(reloadLayout);
    }

    public TopBarContain setContentView(int resId) {
        return setContentView(inflate(getContext(), resId, null));
    }

    public TopBarContain setContentView(View view) {
        // Removes overlays too, and the new view fills the container (-1, -1 are MATCH_PARENT).
        contentContain.removeAllViews();
        contentContain.addView(view, -1, -1);
        contentView = view;
        return this;
    }

    public TopBarContain addContentView(View view) {
        // Keeps the view's own layout params; if it has none, the next overload fills the
        // container.
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        return addContentView(view, lp);
    }

    public TopBarContain addContentView(View view, ViewGroup.LayoutParams params) {
        ViewGroup.LayoutParams setParams = params == null ? new ViewGroup.LayoutParams(-1, -1) : params;
        contentContain.addView(view, setParams);
        return this;
    }

    public TopBarContain removeContentView(View view) {
        contentContain.removeView(view);
        return this;
    }

    public TopBarContain removeAddedContentView() {
        // Clears every overlay by re-setting the last main content view.
        return setContentView(contentView);
    }

    public TopBarContain setContentViewWithScroll(int resId) {
        return setContentViewWithScroll(inflate(getContext(), resId, null));
    }

    /**
     * fillViewport lets short content stretch to the visible height; the ScrollView, not the given
     * view, becomes contentView.
     */
    public TopBarContain setContentViewWithScroll(View view) {
        ScrollView scrollView = new ScrollView(getContext());
        setContentView(scrollView);
        scrollView.setFillViewport(true);
        scrollView.addView(view);
        return this;
    }

    public TopBarContain setContentAlignTopBar() {
        ((RelativeLayout.LayoutParams) contentContain.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, R.id.topbar);
        return this;
    }

    public TopBarContain setContentBelowTopBar() {
        ((RelativeLayout.LayoutParams) contentContain.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.topbar);
        return this;
    }

    public ViewGroup getContentContain() {
        return contentContain;
    }

    public View getContentView() {
        return contentView;
    }

    public ViewGroup getTopbar() {
        return topbar;
    }

    public void hideTopBar() {
        topbar.setVisibility(GONE);
    }

    public void hideTopBarWithOutAppendLayout() {
        // Hides only the title row, so views added through appendViewTop stay visible.
        topbarTitleLayout.setVisibility(GONE);
    }

    public LinearLayout getRightExtraWidget() {
        return rightExtraWidget;
    }

    public LinearLayout getLeftExtraWidget() {
        return leftExtraWidget;
    }

    public TopBarContain appendViewTop(int resId) {
        return appendViewTop(inflate(getContext(), resId, null));
    }

    public TopBarContain appendViewTop(View view) {
        appendViewTop(view, new ViewGroup.MarginLayoutParams(-1, -2));
        return this;
    }

    public TopBarContain appendViewTop(View view, ViewGroup.MarginLayoutParams params) {
        topbarAppendLayout.addView(view, params);
        // Shows the divider under the appended area once anything is appended.
        findViewById(R.id.topbar_append_layout_div).setVisibility(VISIBLE);
        return this;
    }

    public TopBarContain addViewContentBottom(int resId) {
        return addViewContentBottom(inflate(getContext(), resId, null));
    }

    public TopBarContain addViewContentBottom(View view) {
        contentBottomContain.addView(view, -1, -2);
        return this;
    }

    /**
     * 将已addView的view移至contentBottom
     * @param viewId 移动的根视图控件id
     * @return here
     */
    public TopBarContain moveViewToContentBottom(int viewId) {
        // findViewById searches this whole hierarchy; the found view is detached from its parent
        // and re-added at full width and wrap height.
        View child = findViewById(viewId);
        if (child != null) {
            ((ViewGroup) child.getParent()).removeView(child);
            return addViewContentBottom(child);
        }
        return this;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public Button getRightBtn() {
        return rightBtn;
    }

    /**
     * Meant to run after the activity has set its content. The first child of android.R.id.content
     * becomes the main content and gets the theme's windowBackground when it has no background;
     * other children follow as overlays in order, and the wrapper then becomes the activity's
     * content. Any exception is printed and the instance is returned, possibly not installed.
     */
    public static TopBarContain wrap(Activity activity) {
        TopBarContain topBarContain =
                new TopBarContain(activity).setLeftBack();
        try {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            int background = a.getResourceId(0, 0);
            a.recycle();
            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            View content = parent.getChildAt(0);
            parent.removeView(content);
            topBarContain.setContentView(content);
            if (content.getBackground() == null)
                content.setBackgroundResource(background);
            while (parent.getChildCount() > 0) {
                View child = parent.getChildAt(0);
                parent.removeView(child);
                topBarContain.addContentView(child);
            }
            activity.setContentView(topBarContain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topBarContain;
    }

    /**
     * A view without a parent makes the detach step throw; that is caught and printed, and the
     * view is still set as content.
     */
    public static TopBarContain wrap(View view) {
        try {
            ((ViewGroup) view.getParent()).removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new TopBarContain(view.getContext()).setLeftBack().setContentView(view);
    }

    /**
     * Returns the first child of the right row, or null when the row is empty; badged icons come
     * back as their wrapper.
     */
    public View getRightIcon() {
        return rightExtraWidget.getChildCount() == 0 ? null : rightExtraWidget.getChildAt(0);
    }
}
