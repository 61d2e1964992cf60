/*
 * A horizontal RadioGroup of equal-width text tabs that draws a red underline beneath the current
 * tab and can keep itself in step with a ViewPager in both directions. A private checked-change
 * listener set in init moves the bound pager to the checked tab's child index and then forwards
 * the event to the listener given through setOnCheckedChangeListener. The pager callbacks
 * installed by bindViewPager store the scroll position in mPosition and mPositionOffset, check the
 * matching tab and redraw. onDraw then places the underline from those fields, or from the checked
 * button when no pager with an adapter is bound.
 */
package com.garrinor.shijia.framework.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;

public class TopBarTabGroup extends RadioGroup {

    public TopBarTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopBarTabGroup(Context context) {
        super(context);
        init();
    }

    /**
     * Underline edges in pixels as computed by the last onDraw; they read 0 before the first draw.
     */
    int mBottomIndicatorLeft, mBottomIndicatorRight;

    Paint bottomLinePaint = new Paint();

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setMinimumHeight((int) MyAppUtils.convertToDp(44));
        bottomLinePaint.setColor(getResources().getColor(R.color.red));
        // ViewGroups skip onDraw by default, and without this call the underline would never be
        // painted.
        setWillNotDraw(false);
        setWillNotCacheDrawing(false);
        // Installed on super so that the public setter, which only stores a field, can never
        // replace the pager sync.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                invalidate();
                CompoundButton checkedButton = (CompoundButton) group.findViewById(checkedId);
                if (checkedButton != null && viewPager != null) {
                    // Uses the child index as the page index, so tabs must be added in page order
                    // with no other children in between.
                    viewPager.setCurrentItem(group.indexOfChild(checkedButton));
                }
                if (onCheckedChangedListener != null) {
                    onCheckedChangedListener.onCheckedChanged(group, checkedId);
                }
            }
        });
    }

    OnCheckedChangeListener onCheckedChangedListener;

    ViewPager.OnPageChangeListener onPageChangeListener;

    public void addRadioBtns(String... titles) {
        for (String title : titles) {
            if (title != null) {
                addRadioBtn(-1, title);
            }
        }
    }

    public void addRadioBtn(int id, String title) {
        RadioButton rb = new RadioButton(getContext());
        // An id of -1 asks for a generated id, which uses View.generateViewId on API 17 and above
        // and the button's hashCode otherwise.
        if (id == -1) {
            if (Build.VERSION.SDK_INT >= 17) {
                id = View.generateViewId();
            } else {
                id = rb.hashCode();
            }
        }
        rb.setId(id);
        rb.setText(title);
        rb.setTextSize(15);
        rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        int p = (int) MyAppUtils.convertToDp(6);
        rb.setPadding(p, p, p, p);
        // The minimum width is the screen width divided by 4.5; a 1080px screen gives 240px.
        rb.setMinWidth((int) (getResources().getDisplayMetrics().widthPixels / 4.5d));
        rb.setGravity(Gravity.CENTER);
        rb.setBackgroundResource(R.drawable.view_top_tab_red_rb_bg);
        rb.setTextColor(getResources().getColorStateList(R.color.view_top_tab_red_text_color));
        // Zero width with weight 1 makes all tabs share the row equally, which onDraw relies on
        // when it divides the width by the child count.
        addView(rb, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void setOnCheckedChangeListener(
            OnCheckedChangeListener onCheckedChangeListener) {
        // Stored only; the internal listener calls it after syncing the pager.
        onCheckedChangedListener = onCheckedChangeListener;
    }

    public static interface OnTabCheckedListener {
        void onCheckedChanged(RadioGroup group, CompoundButton button);
    }

    /**
     * Adapts the int-id callback into one that passes the button. It goes through the setter
     * above, so it replaces any listener set earlier.
     */
    public void setOnCheckedChangeListener(final OnTabCheckedListener listener) {
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                CompoundButton checkedButton = (CompoundButton) group.findViewById(checkedId);
                if (checkedButton != null && listener != null) {
                    listener.onCheckedChanged(group, checkedButton);
                }
            }
        });
    }

    /**
     * 选中第一个孩子
     */
    public void checkFirstChild() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof CompoundButton) {
                ((CompoundButton) getChildAt(i)).setChecked(true);
                break;
            }
        }
    }

    public int getBottomIndicatorRight() {
        return mBottomIndicatorRight;
    }

    public int getBottomIndicatorLeft() {
        return mBottomIndicatorLeft;
    }

    public int getBottomIndicatorWidth() {
        return mBottomIndicatorRight - mBottomIndicatorLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getChildCount() == 0) {
            return;
        }
        // Integer division of the width by the tab count; the early return above prevents a
        // division by zero. Default margin is 6dp.
        int singleWidth = getWidth() / getChildCount();
        int offset = 0;
        int margin = (int) MyAppUtils.convertToDp(6);
        try {
            CompoundButton cb = getCurrentCB();
            offset = cb.getLeft();
            margin = (int) ((singleWidth - cb.getPaint().measureText(cb.getText().toString())) / 2 - MyAppUtils.convertToDp(8));
        } catch (Exception e) {
            // no checked button yet: keep the default margin
        }
        // A bound pager overrides the offset so the line follows the scroll. With width 1080, 4
        // pages, position 1 and offset 0.5, it is 1080*1.5/4 = 405. The margin still comes from
        // the checked tab.
        if (viewPager != null && viewPager.getAdapter() != null) {
            offset = (int) (getWidth() * (mPosition + mPositionOffset) / viewPager.getAdapter().getCount());
        }
        mBottomIndicatorLeft = offset + margin;
        mBottomIndicatorRight = offset + singleWidth - margin;

        canvas.drawRect(mBottomIndicatorLeft, getHeight() - MyAppUtils.convertToDp(3), mBottomIndicatorRight, getHeight(), bottomLinePaint);
    }

    /**
     * Returns null when the cast fails or when getChildAt returns null for an index out of range.
     */
    private CompoundButton getCBChild(int position) {
        CompoundButton cb = null;
        try {
            cb = (CompoundButton) getChildAt(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cb;
    }

    private CompoundButton getCurrentCB() {
        CompoundButton cb = null;
        try {
            cb = (CompoundButton) findViewById(getCheckedRadioButtonId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cb;
    }

    ViewPager viewPager;

    public void bindViewPager(ViewPager viewPager) {
        bindViewPager(viewPager, null);
    }

    /**
     * setOnPageChangeListener on the pager replaces whatever listener it had. The listener given
     * here receives every event first, through a field that setOnPageChangeListener on this view
     * can later swap.
     */
    public void bindViewPager(final ViewPager viewPager, ViewPager.OnPageChangeListener onPageChangeListener) {
        this.viewPager = viewPager;
        this.onPageChangeListener = onPageChangeListener;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (TopBarTabGroup.this.onPageChangeListener != null) {
                    TopBarTabGroup.this.onPageChangeListener.onPageSelected(position);
                }
                TopBarTabGroup.this.invalidate();
                try {
                    // Checking the tab fires the internal checked listener, which sets the pager
                    // to this same page. A missing tab causes an NPE that is caught here.
                    getCBChild(position).setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (TopBarTabGroup.this.onPageChangeListener != null) {
                    TopBarTabGroup.this.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                mPosition = position;
                mPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (TopBarTabGroup.this.onPageChangeListener != null) {
                    TopBarTabGroup.this.onPageChangeListener.onPageScrollStateChanged(state);
                }
                // When scrolling stops, the fraction is cleared and the position snaps to the
                // current item so the line rests exactly under that page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPositionOffset = 0f;
                    mPosition = viewPager.getCurrentItem();
                    invalidate();
                }
            }
        });
    }

    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    /**
     * Takes effect only through the forwarder installed by bindViewPager; a later bindViewPager
     * call overwrites it with its own argument, which is null for the one-argument form.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * Page index and fraction in 0..1 from the last onPageScrolled, used by onDraw only while a
     * pager with an adapter is bound.
     */
    int mPosition;
    float mPositionOffset;
}
