package com.pridalin.utils.roundangle;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** 带圆角和边框的 FrameLayout（如给其中的输入框加边框），见 RoundAngle */
public class RoundAngleFrameLayout extends FrameLayout implements RoundAngle.RoundAngleView {
	private RoundAngle roundAngle;

	public RoundAngleFrameLayout(Context context) {
		super(context);
		roundAngle = new RoundAngle(this, null);
		// 没有背景时也要经过 draw，才能画边框
		setWillNotDraw(false);
	}

	public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		roundAngle = new RoundAngle(this, attrs);
		setWillNotDraw(false);
	}

	public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		roundAngle = new RoundAngle(this, attrs);
		setWillNotDraw(false);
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
