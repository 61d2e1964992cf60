package com.garrinor.shijia.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView whose text and hint are split into differently sized parts; see convertToMultiSize.
 */
public class MultiSizeTextView extends TextView {

    public MultiSizeTextView(Context context,AttributeSet set) {
        super(context,set);
        init();
    }

    public MultiSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public MultiSizeTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Converts any text and hint already set, such as from XML attributes, at construction.
     */
    private void init(){
        if(getText() != null )
            setText(convertToMultiSize(getText().toString()));
        if(getHint() != null )
            setHint(convertToMultiSize(getHint().toString()));
        requestLayout();
    }

    public void setTextMulti(String text){
        setText(convertToMultiSize(text));
    }

    // Parts are separated by "//"; each may start with an optional "s"/"S" and a two-digit size in dp.
    public static Spannable convertToMultiSize(String value){
        String[] splits = value.split("//");
        List<SizeWrap> wraps = new ArrayList<>();
        for(String v:splits){
            // Only one leading s or S is dropped, and it is dropped before the size is read.
            if(v.startsWith("s") || v.startsWith("S"))
                v = v.substring(1);
            int textSize = -1;
            try{
                // Example: "S14abc" gives size 14 and text "abc". A part shorter than two
                // characters, or without a number there, keeps size -1 and all its text.
                textSize = Integer.valueOf(v.substring(0,2).trim());
                v = v.substring(2);
            }catch (Exception e){
                // no size prefix, keep the default size
            }
            wraps.add(new SizeWrap(v,textSize));
        }

        StringBuilder builder = new StringBuilder();
        for(SizeWrap wrap: wraps){
            // Records each part's start while joining, so its span covers exactly its own text.
            wrap.start = builder.length();
            builder.append(wrap.text);
        }
        Spannable spanText = new SpannableString(
                builder);
        for(SizeWrap wrap:wraps){
            // Unsized parts get a NORMAL style span and keep the view's size; sized ones get an
            // absolute size in dp.
            if(wrap.sizeInDp < 0)
                spanText.setSpan(new StyleSpan(Typeface.NORMAL), wrap.start, wrap.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            else
                spanText.setSpan(new AbsoluteSizeSpan(wrap.sizeInDp,true),wrap.start,wrap.getEnd(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }

    private static class SizeWrap{
        String text;
        int sizeInDp;
        int start;

        SizeWrap(String text,float sizeInDp){
            this.text = text;
            this.sizeInDp = (int)sizeInDp;
        }

        int getEnd(){
            return this.start + text.length();
        }
    }
}
