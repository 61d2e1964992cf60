/*
 * Action-bar item backed by an inflated TextView. Its constructors set the text and optionally a
 * badge or a drawable beside the text.
 */
package com.garrinor.shijia.framework.base.activity.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garrinor.shijia.framework.R;

public class TextAction extends Action<TextView>
{
	public TextAction(Context context, String text)
	{
		super(getTextView(context));
		setText(text);
	}

	/**
	 * badge: see Action.setBadge.
	 */
	public TextAction(Context context, String text, String badge)
	{
		super(getTextView(context), badge);
		setText(text);
	}

	public TextAction(Context context, String text,int drawableID,int lr)
	{
		super(getTextView(context));
		setText(text);
		setTextDrawable(drawableID,lr);
	}

	private static TextView getTextView(Context context)
	{
		// Inflated with no parent, so the Action base class decides where it is attached.
		return (TextView) View.inflate(context, R.layout.view_action_bar_textview, null);

	}

	public void setText(int textResourceId)
	{
		getView().setText(textResourceId);
	}

	/**
	 * Null or empty text keeps whatever the view already shows.
	 */
	public void setText(CharSequence text)
	{
		if (!TextUtils.isEmpty(text))
		{
			getView().setText(text);
		}
	}

	/**
	 * An lr of 0 puts the drawable on the left, and any other value puts it on the right. Bounds
	 * are set to the drawable's minimum size because setCompoundDrawables draws with the bounds
	 * already on the drawable.
	 */
	public void setTextDrawable(int drawableID,int lr)
	{
		Drawable drawable= getContext().getResources().getDrawable(drawableID);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); 
		if (lr ==0)
		{
			getView().setCompoundDrawables(drawable, null, null, null);
		}
		else
		{
			getView().setCompoundDrawables(null, null, drawable, null);
		}
		
	}
}
