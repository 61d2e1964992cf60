package com.pridalin.utils.roundangle;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/** 带圆角和边框的 TextView，见 RoundAngle */
public class RoundAngleTextView extends TextView implements RoundAngle.RoundAngleView {
	private RoundAngle roundAngle;

	public RoundAngleTextView(Context context) {
		super(context);
		roundAngle = new RoundAngle(this, null);
	}

	public RoundAngleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		roundAngle = new RoundAngle(this, attrs);
	}

	public RoundAngleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		roundAngle = new RoundAngle(this, attrs);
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
}
