package com.pridalin.utils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pridalin.utils.roundangle.RoundAngle;
import com.garrinor.shijia.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView whose text and hint are split into differently styled parts; see convertToMulti.
 * Text set through setText is converted too when it holds "//".
 */
public class MultiStyleTextView extends TextView implements RoundAngle.RoundAngleView {

    /** "#@1".."#@6" 的默认颜色，可由属性 color1..color6 或 setColors 替换 */
    private int[] colors = {0xffff5a00, 0xff999999, 0xff1a65eb, 0xff2bb24c, 0xffff9900, 0xff333333};
    /** "S@1".."S@3" 的字号（像素），由属性 size1..size3 设置 */
    private int[] sizes = new int[3];
    private String format;
    /** 最近一次设置的带标记的原文，没有 format 时作为 formatText 的格式 */
    private String rawText;
    private RoundAngle roundAngle;

    public MultiStyleTextView(Context context,AttributeSet set) {
        super(context,set);
        init(set);
    }

    public MultiStyleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public MultiStyleTextView(Context context) {
        super(context);
        init(null);
    }

    /**
     * Converts any text and hint already set, such as from XML attributes, at construction.
     */
    private void init(AttributeSet attrs){
        roundAngle = new RoundAngle(this, attrs);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MultiStyleTextView);
            for (int i = 0; i < colors.length; i++) {
                colors[i] = ta.getColor(R.styleable.MultiStyleTextView_color1 + i, colors[i]);
            }
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = ta.getDimensionPixelSize(R.styleable.MultiStyleTextView_size1 + i, (int) getTextSize());
            }
            format = ta.getString(R.styleable.MultiStyleTextView_format);
            ta.recycle();
        } else {
            for (int i = 0; i < sizes.length; i++) {
                sizes[i] = (int) getTextSize();
            }
        }
        if(getText() != null )
            setText(getText().toString());
        if(getHint() != null )
            setHint(convertToMulti(getHint().toString()));
        requestLayout();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // 构造过程中 colors 还未初始化，由 init 重新设置
        if (colors != null && text instanceof String) {
            rawText = (String) text;
            if (rawText.contains("//")) {
                text = convertToMulti(rawText);
            }
        }
        super.setText(text, type);
    }

    public void setTextMulti(String text){
        setText(text);
    }

    /** 用 format（属性 format 或 setTextFormat 设置；没有时用当前带标记的原文）格式化后显示 */
    public void formatText(Object... args) {
        String f = format != null ? format : rawText;
        if (f != null) {
            setText(String.format(f, args));
            if (format == null) {
                rawText = f;
            }
        }
    }

    /** 设置格式；有参数时立即显示格式化后的文字 */
    public void setTextFormat(String format, Object... args) {
        this.format = format;
        if (args != null && args.length > 0) {
            formatText(args);
        }
    }

    /** 替换 "#@1".. 对应的颜色，下次设置文字时生效 */
    public void setColors(int[] colors) {
        System.arraycopy(colors, 0, this.colors, 0, Math.min(colors.length, this.colors.length));
    }

    /** 去掉全部样式，只保留文字 */
    public void removeAllStyle() {
        removeAllStyle(Object.class);
    }

    /** 去掉某一类样式，如 ColorText.class 去掉 "#" 标记的颜色 */
    public void removeAllStyle(Class<?> styleClass) {
        CharSequence text = getText();
        if (text instanceof Spanned) {
            SpannableString plain = new SpannableString(text);
            for (Object span : plain.getSpans(0, plain.length(), styleClass)) {
                plain.removeSpan(span);
            }
            super.setText(plain, BufferType.NORMAL);
        }
    }

    @Override
    public RoundAngle getRoundAngle() {
        return roundAngle;
    }

    @Override
    public void draw(Canvas canvas) {
        if (roundAngle == null) {
            super.draw(canvas);
            return;
        }
        int save = roundAngle.beforeDraw(canvas);
        super.draw(canvas);
        roundAngle.afterDraw(canvas, save);
    }

    /**
     * Parts are separated by "//". Each part may start with one marker:
     * "S" + two-digit size in dp ("S@1".."S@3" for the sizes from attributes), "#@1".."#@6" for
     * the view's colours, "#" + six hex digits for a colour, "l" strike-through, "u"/"U" underline,
     * "b" bold. A part holding only markers passes them on to the next part; an empty part
     * drops them.
     */
    public Spannable convertToMulti(String value){
        String[] splits = value.split("//", -1);
        List<StyleWrap> wraps = new ArrayList<>();
        StyleWrap pending = null;
        for(String v:splits){
            if (v.isEmpty()) {
                pending = null;
                continue;
            }
            StyleWrap wrap = pending != null ? pending : new StyleWrap();
            int i = wrap.readMarker(v, colors, sizes);
            v = v.substring(i);
            if (v.isEmpty() && i > 0) {
                pending = wrap;
                continue;
            }
            pending = null;
            wrap.text = v;
            wraps.add(wrap);
        }

        StringBuilder builder = new StringBuilder();
        for(StyleWrap wrap: wraps){
            // Records each part's start while joining, so its span covers exactly its own text.
            wrap.start = builder.length();
            builder.append(wrap.text);
        }
        Spannable spanText = new SpannableString(
                builder);
        for(StyleWrap wrap:wraps){
            if (wrap.getEnd() > wrap.start) {
                wrap.apply(spanText);
            }
        }
        return spanText;
    }

    /** "#" 标记的颜色 */
    public static class ColorText extends ForegroundColorSpan {
        public ColorText(int color) {
            super(color);
        }
    }

    private static class StyleWrap{
        String text;
        int sizeInDp = -1;
        int sizeInPx = -1;
        Integer color;
        boolean strike, underline, bold;
        int start;

        /** 读取 v 开头的一个标记，返回其长度；没有标记时返回 0 */
        int readMarker(String v, int[] colors, int[] sizes) {
            char c = v.charAt(0);
            if ((c == 'S' || c == 's') && v.length() >= 3) {
                if (v.charAt(1) == '@' && v.charAt(2) >= '1' && v.charAt(2) <= '0' + sizes.length) {
                    sizeInPx = sizes[v.charAt(2) - '1'];
                    return 3;
                }
                try {
                    // Example: "S14abc" gives size 14 and text "abc".
                    sizeInDp = Integer.valueOf(v.substring(1, 3).trim());
                    return 3;
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
            if (c == '#' && v.length() >= 3 && v.charAt(1) == '@' && v.charAt(2) >= '1' && v.charAt(2) <= '0' + colors.length) {
                color = colors[v.charAt(2) - '1'];
                return 3;
            }
            if (c == '#' && v.length() >= 7) {
                try {
                    color = Color.parseColor(v.substring(0, 7));
                    return 7;
                } catch (IllegalArgumentException e) {
                    return 0;
                }
            }
            if (c == 'l') {
                strike = true;
                return 1;
            }
            if (c == 'u' || c == 'U') {
                underline = true;
                return 1;
            }
            if (c == 'b') {
                bold = true;
                return 1;
            }
            return 0;
        }

        void apply(Spannable spanText) {
            int end = getEnd();
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            // Unstyled parts get a NORMAL style span and keep the view's size and colour.
            if (sizeInDp < 0 && sizeInPx < 0 && color == null && !strike && !underline && !bold)
                spanText.setSpan(new StyleSpan(Typeface.NORMAL), start, end, flag);
            if (sizeInDp >= 0)
                spanText.setSpan(new AbsoluteSizeSpan(sizeInDp, true), start, end, flag);
            else if (sizeInPx >= 0)
                spanText.setSpan(new AbsoluteSizeSpan(sizeInPx, false), start, end, flag);
            if (color != null)
                spanText.setSpan(new ColorText(color), start, end, flag);
            if (strike)
                spanText.setSpan(new StrikethroughSpan(), start, end, flag);
            if (underline)
                spanText.setSpan(new UnderlineSpan(), start, end, flag);
            if (bold)
                spanText.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
        }

        int getEnd(){
            return this.start + text.length();
        }
    }
}
