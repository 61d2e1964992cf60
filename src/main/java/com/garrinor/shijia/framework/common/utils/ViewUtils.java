/*
 * Static helpers for Android views: press animations, expand and collapse animations, recursive
 * setters over view trees, color tinting, alpha, tree teardown and lookups. Each of the four
 * expand and collapse helpers builds an anonymous Animation whose applyTransformation rewrites
 * layout params on every frame and requests layout. They report completion by calling the
 * listener's onAnimationEnd from the final frame, not by registering it on the animation.
 * fadeLeftAndCollapse chains a loaded fade animation into one of the collapse helpers. Tinting
 * goes through setDrawableWithColor, which uses the nested ColorFilter subclass to skip a tint
 * that is already applied.
 */
package com.garrinor.shijia.framework.common.utils;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.framework.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ViewUtils {
    //全局动画的时长
    public static final int ViewAnimDuration = 300;

    /**
     * 给view 加上按下时的动画效果
     */
    public static void setMetro(View v) {
        // Both animations are loaded once per call and captured by the listener; setting it
        // replaces any touch listener the view already had.
        final Animation metroPressAnim = AnimationUtils.loadAnimation(v.getContext(), R.anim.metro_press);
        final Animation metroRestoreAnim = AnimationUtils.loadAnimation(v.getContext(), R.anim.metro_restore);
        v.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.startAnimation(metroPressAnim);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Skip restarting the restore animation if it is already running, so a
                        // CANCEL after an UP does not replay it from the start.
                        if (v.getAnimation() != metroRestoreAnim) {
                            v.startAnimation(metroRestoreAnim);
                        }
                        break;
                }
                return false;// 不消费触摸事件
            }
        });
    }

    /**
     * 通过修改MarginTop属性以动画方式展开view
     */
    public static void expandByMarginTop(final View v, final Animation.AnimationListener l) {
        // Expansion only starts from a hidden state; a visible view is left alone and the listener
        // is never called.
        if (v.getVisibility() == View.VISIBLE) {
            return;
        }
        v.setVisibility(View.VISIBLE);
        // A view that has never been laid out has no measured height, so it is measured here to
        // give the starting offset below something to work from.
        if (v.getMeasuredHeight() <= 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
        }
        // The layout params must be MarginLayoutParams, or this cast throws.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        final int defaultTopMargin = params.topMargin;
        final int defaultBottomMargin = params.bottomMargin;
        // Example: measured height 100, top margin 10, bottom 5 gives topMargin -115, which places
        // the view fully above its slot before the first frame.
        params.topMargin = -v.getMeasuredHeight() - defaultTopMargin - defaultBottomMargin;//先将view完全移出上方
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float nowT, Transformation t) {
                // The listener fires from the last frame, before that frame's margin is set and
                // laid out.
                if (nowT == 1 && l != null) l.onAnimationEnd(this);
                // With height 100, top 10 and bottom 5, nowT 0.5 gives -(int)(115 * 0.5) + 10 =
                // -47, and nowT 1 gives back the original 10.
                params.topMargin = -(int) ((v.getHeight() + defaultBottomMargin + defaultTopMargin) * (1 - nowT)) + defaultTopMargin;
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework that this animation changes layout bounds,
                // not only drawing.
                return true;
            }
        };
        a.setDuration(ViewAnimDuration);
        v.startAnimation(a);
    }

    public static void collapseByMarginTop(final View v, final Animation.AnimationListener l) {
        // Runs for VISIBLE and INVISIBLE views; fadeLeftAndCollapse depends on INVISIBLE views
        // still collapsing.
        if (v.getVisibility() != View.GONE) {
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float nowT, Transformation t) {
                    // On the final frame the margin goes back to 0 and the view is hidden. A later
                    // expandByMarginTop therefore reads 0 as its default top margin.
                    if (nowT == 1) {
                        params.topMargin = 0;
                        v.setVisibility(View.GONE);
                        if (l != null) l.onAnimationEnd(this);
                    } else {
                        // The margin moves from 0 up to minus the height, ignoring any top margin
                        // the view had; a height of 80 at nowT 0.25 gives -20.
                        params.topMargin = -(int) (v.getHeight() * nowT);
                        v.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            a.setDuration(ViewAnimDuration);
            v.startAnimation(a);
        }
    }

    /**
     * 通过修改Height属性以动画方式展开view
     */
    public static void expandByHeight(final View v, final Animation.AnimationListener l) {
        if (v.getVisibility() == View.VISIBLE) {
            return;
        }
        v.setVisibility(View.VISIBLE);
        if (v.getMeasuredHeight() <= 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
        }
        final ViewGroup.LayoutParams params = v.getLayoutParams();
        // With null params the view is made visible with no animation, and the listener is not
        // called.
        if (params != null) {
            final int height = v.getMeasuredHeight();
            final int defaultParamsHeight = params.height;
            // Start at height 0 so the view does not flash at full size before the first animation
            // frame.
            params.height = 0;
            v.requestLayout();
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float nowT, Transformation t) {
                    // Example: a measured height of 120 gives 60 at nowT 0.5. On the last frame
                    // the listener runs first, and then the original height spec (such as
                    // WRAP_CONTENT) is put back so the view can resize with its content later.
                    params.height = (int) (height * nowT);
                    if (nowT == 1) {
                        if (l != null) l.onAnimationEnd(this);//最后一步
                        params.height = defaultParamsHeight;
                    }
                    v.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            a.setDuration(ViewAnimDuration);
            v.startAnimation(a);
        }
    }

    public static void collapseByHeight(final View v, final Animation.AnimationListener l) {
        // On the last frame the view is hidden and the original height spec comes back, so a later
        // expand sizes it normally.
        if (v.getVisibility() != View.GONE) {
            if (v.getMeasuredHeight() <= 0) {
                v.measure(View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
            }
            final ViewGroup.LayoutParams params = v.getLayoutParams();
            final int height = v.getMeasuredHeight();
            final int defaultParamsHeight = params.height;
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float nowT, Transformation t) {
                    // Example: a measured height of 120 gives 30 at nowT 0.75. On the last frame
                    // the view is set to GONE before the listener runs.
                    params.height = (int) (height * (1 - nowT));
                    if (nowT == 1) {
                        v.setVisibility(View.GONE);
                        if (l != null) l.onAnimationEnd(this);//最后一步
                        params.height = defaultParamsHeight;
                    }
                    v.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            a.setDuration(ViewAnimDuration);
            v.startAnimation(a);
        }
    }

    public static void fadeLeftAndCollapse(final View view, final Animation.AnimationListener l) {
        // If the view is null nothing runs and the listener is never called.
        if (view != null) {
            Animation fate = AnimationUtils.loadAnimation(view.getContext(), R.anim.dismiss_toleft_fade_out);
            fate.setAnimationListener(new AnimEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Make the view INVISIBLE, not GONE, so it does not jump back once the fade
                    // ends and the collapse guard still lets it animate. It then collapses by
                    // margin when its params allow it, otherwise by height.
                    view.setVisibility(View.INVISIBLE);
                    if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        collapseByMarginTop(view, l);
                    } else {
                        collapseByHeight(view, l);
                    }
                }
            });
            view.startAnimation(fate);
        }
    }

    /**********************************
     * 递归所有view并统一设置属相
     ***************************/
    public static void setAllChildEnable(View v, boolean enable) {
        // Depth-first: the view itself is set before its descendants. Only the enabled flag
        // changes, not clickability.
        if (v == null) return;
        v.setEnabled(enable);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                setAllChildEnable(vg.getChildAt(i), enable);
            }
        }
    }

    /**
     * Same walk as setAllChildEnable, applied to focusability.
     */
    public static void setAllChildFocusEnable(View v, boolean enable) {
        if (v == null) return;
        v.setFocusable(enable);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                setAllChildFocusEnable(vg.getChildAt(i), enable);
            }
        }
    }

    public static void setAllTextColor(View v, int i) {
        setAllTextColor(v, i, false);
    }

    /**
     * Only TextView nodes are colored. Other leaves such as ImageView are skipped, and the image
     * flag also tints each TextView's compound drawables.
     */
    public static void setAllTextColor(View v, int i, boolean image) {
        if (v == null) return;
        if (v instanceof TextView) {
            setTextColor(v, i, image);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            for (int a = 0; a < count; a++) {
                setAllTextColor(vg.getChildAt(a), i, image);
            }
        }
    }

    public static void setTextColor(View tv, int i, boolean image) {
        // valueOf wraps one color for every state.
        setTextColor(tv, ColorStateList.valueOf(i), image);
    }

    public static void setTextColor(View tv, ColorStateList i, boolean image) {
        if (i == null || tv == null || !(tv instanceof TextView)) return;
        TextView tV = ((TextView) tv);
        tV.setTextColor(i);
        if (image) {
            // The array holds the left, top, right and bottom slots, and empty slots are null,
            // which setDrawableWithColor ignores.
            Drawable[] cds = tV.getCompoundDrawables();
            for (Drawable drawable : cds) {
                setDrawableWithColor(drawable, i);
            }
        }
    }

    public static void setImageViewWithColor(View imageView, int i) {
        setImageViewWithColor(imageView, ColorStateList.valueOf(i));
    }

    public static void setImageViewWithColor(View imageView, ColorStateList i) {
        // The instanceof test also rejects null; a view that is not an ImageView is silently
        // ignored.
        if (i == null || imageView == null || !(imageView instanceof ImageView)) return;
        Drawable image = ((ImageView) imageView).getDrawable();
        if (image != null) {
            setDrawableWithColor(image, i);
        }
    }

    public static void setDrawableWithColor(Drawable drawable, ColorStateList i) {
        if (drawable == null || i == null) return;
        // Only Bitmap and NinePatch paints are inspected. If they already carry this class's
        // filter with the same color and SRC_ATOP, nothing changes. A filter of another class
        // fails the cast; the exception is logged and the new filter is applied anyway.
        try {
            ColorFilter oldFilter = null;
            if (drawable instanceof BitmapDrawable) {
                oldFilter = (ColorFilter) ((BitmapDrawable) drawable).getPaint().getColorFilter();
            } else if (drawable instanceof NinePatchDrawable) {
                oldFilter = (ColorFilter) ((NinePatchDrawable) drawable).getPaint().getColorFilter();
            }
            if (oldFilter != null
                    && oldFilter.srcColor == i.getDefaultColor() && oldFilter.mode == PorterDuff.Mode.SRC_ATOP) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mutate keeps the tint from spreading to other drawables that share the same resource
        // state. Only the list's default color is used, so per-state colors are ignored.
        drawable.mutate().setColorFilter(new ColorFilter(i.getDefaultColor(), PorterDuff.Mode.SRC_ATOP));
    }

    public static void setViewDisableByAlpha(View view) {
        if (view != null) {
            // A zero-length fill-after animation pins the view at half alpha. It only dims the
            // view, leaves it enabled, and lasts until another animation replaces it.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.5f);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null) {
            // Below HONEYCOMB alpha is faked with a fill-after animation, which another animation
            // on the view would cancel; newer versions set the alpha property.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // 如果小于3.0的版本
                AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
                alphaAnimation.setDuration(0);
                alphaAnimation.setFillAfter(true);
                view.startAnimation(alphaAnimation);
            } else {
                // 如果在3.0以上的
                ViewCompat.setAlpha(view, alpha);
            }
        }
    }

    /**
     * 移除所有子view并回收其中ImageView的bitmap
     */
    public static void recycleAndRemoveAllView(ViewGroup viewGroup) {
        // The tree is collected before removeAllViews, because removal would empty it. The list
        // includes the group itself.
        ArrayList<View> views = new ArrayList<>();
        ViewUtils.getChildrenDeep(viewGroup, views);
        viewGroup.removeAllViews();
        for (View v : views) {
            if (v instanceof ImageView) {
                try {
                    // Any exception from fetching or recycling a bitmap is swallowed, so one bad
                    // view cannot stop the loop.
                    BitmapManager.getBitmapFromView(v).recycle();
                } catch (Exception e) {
                }
            }
        }
        System.gc();
    }

    /**
     * Pre-order: the root is appended before its children. The list is appended to and never
     * cleared.
     */
    public static void getChildrenDeep(View v, ArrayList<View> list) {
        if (v == null) return;
        list.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            for (int a = 0; a < count; a++) {
                getChildrenDeep(vg.getChildAt(a), list);
            }
        }
    }

    /**
     * The search looks at the view, then each sibling's subtree, then recurses on the parent.
     * There the comparison at cv != v skips the subtree just searched. Example: under A with
     * children B and C, calling on B finds an id inside C. It returns null once the parent is not
     * a ViewGroup, and v must not be null.
     */
    public static View findViewByIdUp(View v, int id) {
        if (v.getId() != id) {
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                int cc = ((ViewGroup) parent).getChildCount();
                for (int a = 0; a < cc; a++) {
                    View cv = ((ViewGroup) parent).getChildAt(a);
                    if (cv != v) {
                        View tv = cv.findViewById(id);
                        if (tv != null) {
                            return tv;
                        }
                    }
                }
                return findViewByIdUp((View) parent, id);
            } else {
                return null;
            }
        } else {
            return v;
        }
    }

    /**
     * The last entry is the deepest view in the chain of touch targets.
     */
    public static View getTouchTarget(ViewGroup vg) {
        ArrayList<View> vs = getTouchTargets(vg);
        if (vs.size() > 0) {
            return vs.get(vs.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * Any reflection failure ends the walk and is swallowed, so the caller gets whatever was
     * collected. When no touch is in progress, the field is null and first.getClass throws at
     * once.
     */
    public static ArrayList<View> getTouchTargets(ViewGroup vg) {
        ArrayList<View> vs = new ArrayList<View>();
        try {
            getTouchTargets(vg, vs);
        } catch (Exception e) {
        }
        return vs;
    }

    /**
     * This reads ViewGroup's private mFirstTouchTarget. At each level only that object's child is
     * followed down the tree.
     */
    private static void getTouchTargets(ViewGroup vg, ArrayList<View> vs) throws Exception {
        Field touchTarget = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        touchTarget.setAccessible(true);
        Object first = touchTarget.get(vg);
        Field child = first.getClass().getDeclaredField("child");
        child.setAccessible(true);
        View v = (View) child.get(first);
        vs.add(v);
        if (v instanceof ViewGroup) {
            ViewUtils.getTouchTargets((ViewGroup) v, vs);
        }
    }

    /**
     * Keeps the color and mode it was built with, so setDrawableWithColor can compare an existing
     * filter with a new request.
     */
    private static class ColorFilter extends PorterDuffColorFilter {
        int srcColor;
        PorterDuff.Mode mode;

        ColorFilter(int color, PorterDuff.Mode mode) {
            super(color, mode);
            this.srcColor = color;
            this.mode = mode;
        }
    }

    /**
     * Empty start and repeat callbacks, so subclasses implement only onAnimationEnd, as
     * fadeLeftAndCollapse does.
     */
    public static abstract class AnimEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
