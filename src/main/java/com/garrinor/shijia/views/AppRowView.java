/*
 * Horizontal list row with three slots: a left title or icon, a middle slot weighted to take the
 * remaining width, and a right icon or view. It can be set up from XML attributes read in init or
 * through chained setters that return this. Child views declared inside the row in XML are moved
 * into the middle slot once inflation finishes. onDraw paints a one-pixel bottom divider. While
 * attached, a global layout listener can widen the left slot to match the widest left slot of
 * sibling AppRowViews that share the same parent.
 */
package com.garrinor.shijia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinor.shijia.R;

public class AppRowView extends LinearLayout {
    ViewGroup leftViewContain;
    ViewGroup midViewContain;
    ViewGroup rightViewContain;
    /**
     * Three-state divider switch: null draws the divider unless this row is its parent's last
     * child, TRUE always draws it and FALSE never does.
     */
    Boolean bottomDivEnable;
    Paint divPaint;
    /**
     * Defaults to true, but the align listener is built only when XML attributes exist, so a row
     * made in code never aligns itself. Its width still counts when sibling rows compute their
     * maximum.
     */
    boolean alignLeftTitleWidth = true;

    public AppRowView(Context context) {
        super(context);
        init(null);
    }

    public AppRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        leftViewContain = new LinearLayout(getContext());
        midViewContain = new LinearLayout(getContext());
        rightViewContain = new LinearLayout(getContext());

        // Only the middle slot has weight 1, so the left and right slots wrap their content and
        // the middle one fills the remaining width.
        addView(leftViewContain, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(midViewContain, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(rightViewContain, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setBackgroundResource(R.drawable.common_btn_in_white);
        // ViewGroups skip onDraw by default; without this call the divider would never be painted.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 50dp minimum height, e.g. 100 px at density 2.
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // The default 12dp side padding applies only when both the left and the right padding are
        // zero, so any horizontal padding set in XML is kept.
        if (getPaddingRight() == 0 && getPaddingLeft() == 0) {
            setPadding(padding, 0, padding, 0);
        }

        if (attrs != null) {
            // Values are read by position in the AppRowView styleable: 0 left title, 1 left icon,
            // 2 align flag, 3 middle layout, 4 and 5 middle text and hint, 6 and 7 input text and
            // hint, 8 right icon, 9 bottom divider. Reordering that styleable changes what each
            // index means.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AppRowView);
            {
                String leftTitle = a.getString(0);
                int icon = a.getResourceId(1, 0);
                if (leftTitle != null || icon > 0) {
                    setLeftTitle(leftTitle, icon);
                }
                // The default of -1 makes setMidView(int) do nothing when no layout is given.
                setMidView(a.getResourceId(3, -1));

                String midText = a.getString(4);
                String midHint = a.getString(5);
                if (midText != null || midHint != null) {
                    setMidText(midText, midHint);
                }

                String midInput = a.getString(6);
                String midInputHint = a.getString(7);
                // Each setMidView call clears the middle slot, so an input replaces any middle
                // text, and both replace a middle layout set above.
                if (midInput != null || midInputHint != null) {
                    setMidInput(midInput, midInputHint);
                }

                setRightIcon(a.getResourceId(8, -1));
                // Left null when the attribute is absent, which selects the automatic last-child
                // rule in onDraw.
                if (a.hasValue(9)) {
                    bottomDivEnable = a.getBoolean(9, true);
                }
                alignLeftTitleWidth = a.getBoolean(2, true);
                if (alignLeftTitleWidth) {
                    alignListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Takes the largest left-slot width among this row and the aligning
                            // siblings in the same parent, then raises this row's minimum to it.
                            // For example, widths of 60, 90 and 75 px all end up at 90. Setting
                            // the minimum requests another layout; on that pass the widths match
                            // and nothing more is set.
                            int maxWidth = leftViewContain.getWidth();
                            // A row without a ViewGroup parent has no siblings to align with.
                            if (!(getParent() instanceof ViewGroup)) {
                                return;
                            }
                            ViewGroup parent = (ViewGroup) getParent();
                            int childCount = parent.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View childView = parent.getChildAt(i);
                                if (childView instanceof AppRowView) {
                                    if (((AppRowView) childView).alignLeftTitleWidth) {
                                        int width = ((AppRowView) childView).leftViewContain.getWidth();
                                        maxWidth = Math.max(maxWidth, width);
                                    }
                                }
                            }
                            if (leftViewContain.getWidth() != maxWidth) {
                                leftViewContain.setMinimumWidth(maxWidth);
                            }
                        }
                    };
                }
            }
            a.recycle();
        }
    }

    /**
     * Non-null only when init built it from XML attributes with alignment enabled.
     */
    private ViewTreeObserver.OnGlobalLayoutListener alignListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach, so the tree observer holds it
        // only while the row is in a window.
        if (alignListener != null) {
            getViewTreeObserver().addOnGlobalLayoutListener(alignListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (alignListener != null) {
            getViewTreeObserver().removeGlobalOnLayoutListener(alignListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 将布局中声明的子View移入中间容器
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout midView = new LinearLayout(getContext());
        midView.setGravity(Gravity.CENTER_VERTICAL);

        // index is not advanced after a removal because the next child shifts into the same
        // position; only the three slot containers are stepped over. XML children are added after
        // the constructor, so wrapping them here replaces any middle view that init set from
        // attributes.
        int index = 0;
        while (true) {
            if (index < getChildCount()) {
                View childAt = getChildAt(index);
                if (childAt == leftViewContain || childAt == midViewContain || childAt == rightViewContain) {
                    index++;
                    continue;
                }
                removeView(childAt);
                midView.addView(childAt);
            } else {
                break;
            }
        }
        // The middle slot is replaced only when at least one declared child was moved.
        if (midView.getChildCount() > 0) {
            setMidView(midView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both null and TRUE draw the divider; null also applies the last-child check below.
        if (bottomDivEnable != Boolean.FALSE) {

            if (bottomDivEnable == null) {
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    if (parent.indexOfChild(AppRowView.this) == parent.getChildCount() - 1) {
                        return;
                    }
                }
            }

            // The divider starts where the left title's text begins: row padding, slot padding,
            // text padding, then the icon width and its drawable padding. At density 2 with a 48
            // px icon this is 24 + 0 + 0 + 48 + 24 = 96 px.
            int leftMargin = getPaddingLeft();
            View leftView = getLeftView();
            if (leftView instanceof TextView) {
                leftMargin += leftViewContain.getPaddingLeft();
                leftMargin += leftView.getPaddingLeft();
                Drawable icon = ((TextView) leftView).getCompoundDrawables()[0];
                if (icon != null) {
                    leftMargin += icon.getIntrinsicWidth() + ((TextView) leftView).getCompoundDrawablePadding();
                }
            }
            int rightMargin = getPaddingRight();
            // The paint is created on the first draw and reused after that.
            if (divPaint == null) {
                divPaint = new Paint();
                divPaint.setColor(getResources().getColor(R.color.gray_div));
            }
            // A one-pixel strip along the bottom edge, ending at the right padding.
            canvas.drawRect(leftMargin, getHeight() - 1, getWidth() - rightMargin, getHeight(), divPaint);
        }
    }


    @Nullable
    private View getLeftView() {
        // setLeftView always clears the slot first, so it holds at most one view.
        return leftViewContain.getChildCount() > 0 ? leftViewContain.getChildAt(0) : null;
    }


    public AppRowView setLeftTitle(String leftTitle) {
        return setLeftTitle(leftTitle, 0);
    }

    public AppRowView setLeftTitle(String leftTitle, int leftIcon) {
        // Default title size is 18sp, with no color override.
        return setLeftTitle(leftTitle, null, 18, leftIcon);
    }

    /**
     * When the left slot already holds a TextView, only its text and icon change; textColor and
     * textSize are ignored. An icon of 0 removes the left drawable.
     */
    public AppRowView setLeftTitle(String leftTitle, Integer textColor, int textSize, int leftIcon) {
        AppRowView appRowView = this;
        View leftView = getLeftView();
        if (leftView instanceof TextView) {
            ((TextView) leftView).setText(leftTitle);
            ((TextView) leftView).setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
        } else {
            TextView textView = new TextView(getContext());
            if (textColor != null) {
                textView.setTextColor(textColor);
            }
            textView.setText(leftTitle);
            textView.setTextSize(textSize);
            // The same 12dp is used as the icon-to-text gap and as the top and bottom padding of
            // the title.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            textView.setCompoundDrawablePadding(padding);
            textView.setPadding(0, padding, 0, padding);
            textView.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
            appRowView = setLeftView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        return appRowView;
    }

    public AppRowView setLeftView(View view) {
        return setLeftView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }


    /**
     * The two sizes go straight into LayoutParams as pixel values or WRAP_CONTENT/MATCH_PARENT;
     * nothing converts them from dp.
     */
    public AppRowView setLeftView(View view, int widthInDp, int heightInDp) {
        LayoutParams layoutParams = new LayoutParams(widthInDp, heightInDp);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        return setLeftView(view, layoutParams);
    }

    /**
     * A null view empties the slot and removes its 12dp end gap; any other view gets that gap,
     * which separates it from the middle slot.
     */
    public AppRowView setLeftView(View view, LayoutParams params) {
        leftViewContain.removeAllViews();
        if (view == null) {
            leftViewContain.setPadding(0, 0, 0, 0);
        } else {
            leftViewContain.setPadding(0, 0, (int) (12 * getResources().getDisplayMetrics().density), 0);
            leftViewContain.addView(view, params);
        }
        return this;
    }


    public AppRowView setMidMessage(String message) {
        return setMidText(message, null);
    }

    /**
     * The first argument is the displayed text at 16sp; the hint appears while that text is empty.
     */
    public AppRowView setMidText(String link, String hint) {
        TextView textView = new TextView(getContext());
        textView.setText(link);
        textView.setHint(hint);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return setMidView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
    }


    public AppRowView setMidInput(String hint) {
        return setMidInput(null, hint);
    }

    public AppRowView setMidInput(String text, String hint) {
        EditText editText = new EditText(getContext());
        editText.setText(text);
        editText.setHint(hint);
        editText.setTextSize(16);
        // A transparent background, zero padding and a single line keep the input flush with a
        // plain text row.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setPadding(0, 0, 0, 0);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setSingleLine();
        return setMidView(editText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
    }

    public AppRowView setMidView(int layoutId) {
        // Ids of 0 or below, such as the -1 attribute default, leave the row unchanged. The layout
        // is inflated against this row but not attached to it.
        return layoutId > 0 ?
                setMidView(LayoutInflater.from(getContext()).inflate(layoutId, this, false)) : this;
    }

    public AppRowView setMidView(View view) {
        return setMidView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public AppRowView setMidView(View view, int widthInDp, int heightInDp) {
        LayoutParams layoutParams = new LayoutParams(widthInDp, heightInDp);
        layoutParams.gravity = Gravity.CENTER;
        return setMidView(view, layoutParams);
    }


    public AppRowView setMidView(View view, LayoutParams params) {
        // Any previous middle content is discarded; a null view just leaves the slot empty.
        midViewContain.removeAllViews();
        if (view != null) {
            midViewContain.addView(view, params);
        }
        return this;
    }

    public AppRowView setRightIcon(int rightIcon) {
        return setRightView(rightIcon, null);
    }


    public AppRowView setRightView(int rightIcon, OnClickListener clickListener) {
        AppRowView appRowView = this;
        // Icon ids of 0 or below leave the current right view in place.
        if (rightIcon > 0) {
            ImageView rightIconView = new ImageView(getContext());
            rightIconView.setImageResource(rightIcon);

            int paddingRight = getPaddingRight();
            int padding = (int) (6 * getResources().getDisplayMetrics().density);
            // The icon's right padding equals the row's right padding, and the negative margin
            // below pulls it back into that padding. The glyph stays where it would be while the
            // touch area reaches the row edge, e.g. a 24 px padding gives a -24 px margin.
            rightIconView.setPadding(padding, padding, paddingRight, padding);
            if (clickListener != null) {
                rightIconView.setOnClickListener(clickListener);
                // The pressed-state background is set only when the icon is clickable.
                rightIconView.setBackgroundResource(R.drawable.common_btn_in_white);
            }
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = -paddingRight;
            appRowView = setRightView(rightIconView, layoutParams);
        }
        return appRowView;
    }

    public AppRowView setRightView(View view) {
        return setRightView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public AppRowView setRightView(View view, int widthInDp, int heightInDp) {
        LayoutParams layoutParams = new LayoutParams(widthInDp, heightInDp);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        return setRightView(view, layoutParams);
    }

    public AppRowView setRightView(View view, LayoutParams params) {
        // Replaces whatever the right slot held before; null just clears it.
        rightViewContain.removeAllViews();
        if (view != null) {
            rightViewContain.addView(view, params);
        }
        return this;
    }

}
