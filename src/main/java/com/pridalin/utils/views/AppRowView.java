/*
 * Builds a horizontal row of three slot containers: a wrap-content left slot, a middle slot with
 * weight 1 that takes the remaining width, and a wrap-content right slot. The setters clear a slot
 * before adding one view, and they return the row so calls can be chained. During construction the
 * XML attributes feed these same setters, and during inflation the XML children are moved into the
 * middle slot. onDraw adds a one-pixel bottom divider that is inset to line up with the left title
 * text. An optional global-layout listener widens the left slot to match the widest left slot
 * among sibling rows.
 */
package com.pridalin.utils.views;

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

import com.garrinor.shijia.framework.R;

/**
 * 左中右三段式的行视图，底部可绘制分割线
 */
public class AppRowView extends LinearLayout {


    /**
     * Constructor for rows built in code; with null attributes, init applies only the layout
     * defaults, so no left-width alignment listener is created.
     */
    public AppRowView(Context context) {
        super(context);
        init(null);
    }

    public AppRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Slot containers for the left, middle and right views; init adds them as the row's first
     * three children, and onFinishInflate compares against them to find the XML children.
     */
    ViewGroup leftViewContain;
    ViewGroup midViewContain;
    ViewGroup rightViewContain;
    /**
     * Tri-state divider flag: null (attribute absent) hides the divider only when this row is the
     * parent's last child, TRUE always draws it, and FALSE never does.
     */
    Boolean bottomDivEnable;
    /**
     * Created lazily by onDraw the first time a divider is actually drawn.
     */
    Paint divPaint;

    private void init(AttributeSet attrs) {

        leftViewContain = new LinearLayout(getContext());
        midViewContain = new LinearLayout(getContext());
        rightViewContain = new LinearLayout(getContext());

        addView(leftViewContain, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Only the middle slot has weight 1, so it takes whatever width the left and right slots
        // leave.
        addView(midViewContain, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        addView(rightViewContain, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        setBackgroundResource(R.drawable.common_btn_in_white);
        // A LinearLayout is a ViewGroup, which skips onDraw by default; without this the divider
        // would never be drawn.
        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Minimum height is 50dp converted to pixels, e.g. 100px at density 2.
        setMinimumHeight((int) (getResources().getDisplayMetrics().density * 50f));
        // The super constructor has already applied any XML padding, so the 12dp default only
        // fills in when neither side was set; this must run before setRightIcon below, which reads
        // getPaddingRight.
        if (getPaddingRight() == 0 && getPaddingLeft() == 0) {
            int pad = (int) (getResources().getDisplayMetrics().density * 12f);
            setPadding(pad, 0, pad, 0);
        }

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AppRowView);

            //Left
            String leftTitle = ta.getString(R.styleable.AppRowView_leftTitle);
            // 0 means no icon; a title or an icon alone is enough to create the left TextView.
            int leftIcon = ta.getResourceId(R.styleable.AppRowView_leftIcon, 0);
            if (leftTitle != null || leftIcon > 0)
                setLeftTitle(leftTitle, leftIcon);

            // Middle content is applied in the order layout, text, input, and each setter clears
            // the slot first, so the last one given wins; XML children moved in by onFinishInflate
            // later replace all of them.
            setMidView(ta.getResourceId(R.styleable.AppRowView_midLayout, -1));
            String midText = ta.getString(R.styleable.AppRowView_midText);
            String midHint = ta.getString(R.styleable.AppRowView_midHint);
            if (midText != null || midHint != null)
                this.setMidText(midText, midHint);

            String inputText = ta.getString(R.styleable.AppRowView_midInputText);
            String inputHint = ta.getString(R.styleable.AppRowView_midInputHint);
            if (inputText != null || inputHint != null)
                this.setMidInput(inputText, inputHint);

            // The fallback -1 is ignored by setRightView, which only acts on positive ids.
            setRightIcon(ta.getResourceId(R.styleable.AppRowView_rightIcon, -1));

            // Assigned only when the attribute is present, so an absent attribute leaves the field
            // null for onDraw's last-row rule.
            if(ta.hasValue(R.styleable.AppRowView_bottomDivEnable)){
                bottomDivEnable=ta.getBoolean(R.styleable.AppRowView_bottomDivEnable, true);
            }

            alignLeftTitleWidth = ta.getBoolean(R.styleable.AppRowView_alignLeftTitleWidth, true);
            if (alignLeftTitleWidth) {
                // The listener is only built here; onAttachedToWindow and onDetachedFromWindow
                // register and remove it.
                alignListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //处理父容器宽度对齐
                        int maxWidth = leftViewContain.getWidth();
                        ViewGroup parent = (ViewGroup) getParent();
                        if (parent == null) return;
                        // Scans every child of the parent, this row included, and keeps the widest
                        // left slot among rows with alignment enabled; e.g. left slots of 80, 120
                        // and 96px give 120.
                        for (int i = 0, n = parent.getChildCount(); i < n; i++) {
                            View child = parent.getChildAt(i);
                            if (child instanceof AppRowView && ((AppRowView) child).alignLeftTitleWidth) { //只对属性中开启了 alignLeftTitleWidth 的作统一大小的处理
                                maxWidth = Math.max(maxWidth, ((AppRowView) child).leftViewContain.getWidth());
                            }
                        }
                        // Only rows narrower than the widest get a new minimum width, so they grow
                        // to match it while the widest row is left alone.
                        if (leftViewContain.getWidth() != maxWidth) {
                            leftViewContain.setMinimumWidth(maxWidth);
                        }
                    }
                };
            }

            ta.recycle();
        }
    }

    /**
     * Sibling rows' listeners read this flag to decide whether this row counts toward the shared
     * width; it stays true for rows built in code, even though those rows get no listener of their
     * own.
     */
    boolean alignLeftTitleWidth = true;

    private ViewTreeObserver.OnGlobalLayoutListener alignListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached; the detach callback removes the same instance before
        // calling super, so a detached row leaves nothing on the tree observer.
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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // XML children are added after the constructor, so they sit after the three slots; each
        // one is moved into this vertically centred horizontal layout.
        LinearLayout replaceView = new LinearLayout(getContext());
        replaceView.setGravity(Gravity.CENTER_VERTICAL);
        // i advances only past the slots, because removing a child shifts the next child into
        // index i.
        for (int i = 0; i < getChildCount(); ) {
            View view = getChildAt(i);
            if (view != leftViewContain && view != midViewContain && view != rightViewContain) {
                removeView(view);
                replaceView.addView(view);
                continue;
            }
            i++;
        }

        // The middle slot is replaced only when XML children existed, and this overrides any
        // midLayout, midText or midInput attribute.
        if (replaceView.getChildCount() > 0) {
            setMidView(replaceView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bottomDivEnable == Boolean.FALSE) {
            return;
        } else if (bottomDivEnable == null) {
            // 未显式设置时，父容器中的最后一行不画分割线
            ViewGroup parent = (ViewGroup) getParent();
            // The last-row test uses the row's index at each draw, not at inflation, so it follows
            // later changes to the parent's children.
            if (parent != null && parent.indexOfChild(this) == parent.getChildCount() - 1) {
                return;
            }
        }

        // The divider starts under the title text: row padding, plus the slot's and title's left
        // padding, plus the icon width and its gap when a left drawable is set; e.g. 24px padding,
        // a 48px icon and a 24px drawable padding give 96px.
        int leftPad = getPaddingLeft();

        View left = getLeftView();
        // A left view that is not a TextView leaves the divider starting at the row's left
        // padding.
        if (left instanceof TextView) {
            leftPad += leftViewContain.getPaddingLeft();
            leftPad += left.getPaddingLeft();

            Drawable leftIcon = ((TextView) left).getCompoundDrawables()[0];
            if (leftIcon != null) {
                leftPad += leftIcon.getIntrinsicWidth() + ((TextView) left).getCompoundDrawablePadding();
            }
        }

        // The divider ends at the row's right padding.
        int rightPad = getPaddingRight();

        if (divPaint == null) {
            divPaint = new Paint();
            divPaint.setColor(getResources().getColor(R.color.gray_div));
        }

        //分割线
        canvas.drawRect(leftPad, getHeight() - 1, getWidth() - rightPad, getHeight(), divPaint);
    }

    @Nullable
    private View getLeftView() {
        // Returns null when the left slot is empty; callers treat that the same as having no
        // TextView.
        return leftViewContain.getChildCount() > 0 ? leftViewContain.getChildAt(0) : null;
    }


    public AppRowView setLeftTitle(String string) {
        return setLeftTitle(string, 0);
    }

    public AppRowView setLeftTitle(String string, int icon) {
        // Defaults are the TextView's own text colour and an 18sp size.
        return setLeftTitle(string, null, 18, icon);
    }

    /**
     * When the slot already holds a TextView, only its text and left icon change, and colorInt and
     * textSize are ignored; icon is a drawable resource id, with 0 meaning none.
     */
    public AppRowView setLeftTitle(String string, Integer colorInt, int textSize, int icon) {
        AppRowView row = this;
        View leftView = getLeftView();
        if (leftView instanceof TextView) {
            ((TextView) leftView).setText(string);
            ((TextView) leftView).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        } else {
            TextView title = new TextView(getContext());
            if (colorInt != null)
                title.setTextColor(colorInt);
            title.setText(string);
            title.setTextSize(textSize);
            // 12dp serves as the gap between icon and text and also as top and bottom padding, so
            // a new title is 24dp taller than its text.
            int pad = (int) (getResources().getDisplayMetrics().density * 12f);
            title.setCompoundDrawablePadding(pad);
            title.setPadding(0, pad, 0, pad);
            title.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            row = setLeftView(title, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }


        return row;
    }

    public AppRowView setLeftView(View view) {
        return setLeftView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public AppRowView setLeftView(View view, int width, int height) {
        // Inside this LinearLayout subclass, LayoutParams resolves to LinearLayout.LayoutParams,
        // which is the type the slot containers accept.
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        return setLeftView(view, layoutParams);
    }

    public AppRowView setLeftView(View view, LayoutParams layoutParams) {
        // Clearing first keeps at most the one view passed in; null just empties the slot.
        leftViewContain.removeAllViews();

        if (view == null) {
            leftViewContain.setPadding(0, 0, 0, 0);
        } else {
            // The 12dp right padding spaces the left view from the middle slot and is dropped when
            // the slot is empty, so an empty left slot adds no width of its own.
            leftViewContain.setPadding(0, 0, (int) (getResources().getDisplayMetrics().density * 12f), 0);
            leftViewContain.addView(view, layoutParams);
        }
        return this;
    }


    public AppRowView setMidMessage(String string) {
        return setMidText(string, null);
    }

    /**
     * Builds a new TextView on every call instead of updating the current middle view; weight 1
     * lets it fill the middle slot's width.
     */
    public AppRowView setMidText(String string, String hint) {
        TextView msg = new TextView(getContext());
        msg.setText(string);
        msg.setHint(hint);
        msg.setTextSize(16);
        msg.setGravity(Gravity.CENTER_VERTICAL);
        return setMidView(msg, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
    }

    public AppRowView setMidInput(String hint) {
        return setMidInput(null, hint);
    }

    public AppRowView setMidInput(String text, String hint) {
        // Builds a new single-line EditText on every call, so text typed into an earlier one is
        // discarded; the cleared background and padding make it blend into the row.
        EditText msg = new EditText(getContext());
        msg.setText(text);
        msg.setHint(hint);
        msg.setTextSize(16);
        msg.setBackgroundColor(Color.TRANSPARENT);
        msg.setPadding(0, 0, 0, 0);
        msg.setGravity(Gravity.CENTER_VERTICAL);
        msg.setSingleLine();
        return setMidView(msg, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
    }

    public AppRowView setMidView(int layoutId) {
        // Ids that are not positive, such as the -1 fallback for an absent midLayout attribute,
        // leave the row unchanged; the inflated root's own width and height are replaced by the
        // wrap-content params from setMidView(View).
        return layoutId > 0 ? setMidView(LayoutInflater.from(getContext()).inflate(layoutId, this, false)) : this;
    }

    public AppRowView setMidView(View view) {
        return setMidView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public AppRowView setMidView(View view, int width, int height) {
        LayoutParams layoutParams = new LayoutParams(width, height);
        // Middle views added this way are centred both horizontally and vertically inside the
        // slot.
        layoutParams.gravity = Gravity.CENTER;
        return setMidView(view, layoutParams);
    }


    public AppRowView setMidView(View view, LayoutParams layoutParams) {
        midViewContain.removeAllViews();

        if (view != null) {
            midViewContain.addView(view, layoutParams);
        }
        return this;
    }


    public AppRowView setRightIcon(final int icon) {
        return setRightView(icon, null);
    }

    /**
     * Ids that are not positive return the row without touching the right slot, so any existing
     * right view stays.
     */
    public AppRowView setRightView(final int icon, final OnClickListener clickListener) {

        AppRowView row = this;

        if (icon > 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(icon);
            // The image takes the row's right padding as its own padding and uses a negative right
            // margin of the same size, so it reaches the row's edge while the icon stays in place;
            // e.g. a 24px row padding gives 24px of image padding and a -24px margin, which widens
            // the clickable area.
            int pad2 = getPaddingRight();
            int pad = (int) (getResources().getDisplayMetrics().density * 6f);
            imageView.setPadding(pad, pad, pad2, pad);
            if (clickListener != null) {
                imageView.setOnClickListener(clickListener);
                // The pressed-state background is added only when the icon is clickable.
                imageView.setBackgroundResource(R.drawable.common_btn_in_white);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = -pad2;
            row = setRightView(imageView, layoutParams);
        }

        return row;
    }

    public AppRowView setRightView(View view) {
        return setRightView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public AppRowView setRightView(View view, int width, int height) {
        LayoutParams layoutParams = new LayoutParams(width, height);
        // Right views default to being right-aligned and vertically centred in the slot.
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        return setRightView(view, layoutParams);
    }

    public AppRowView setRightView(View view, LayoutParams layoutParams) {
        rightViewContain.removeAllViews();
        if (view != null) {
            rightViewContain.addView(view, layoutParams);
        }

        return this;
    }


}
