/*
 * Frame layout whose three standard constructors set its id to R.id.contain, overwriting any id
 * from XML, so it can always be found by that id.
 */
package com.garrinor.shijia.framework.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garrinor.shijia.framework.R;

public class ContainFrameLayout extends FrameLayout {
	public ContainFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setId(R.id.contain);
	}

	public ContainFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setId(R.id.contain);
	}

	public ContainFrameLayout(Context context) {
		super(context);
		setId(R.id.contain);
	}
 
	/**
	 * The only constructor that lets the caller choose the id.
	 */
	public ContainFrameLayout(Context context, int id) {
		super(context);
		setId(id);
	}

}
