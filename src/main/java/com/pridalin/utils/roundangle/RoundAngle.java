package com.pridalin.utils.roundangle;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garrinor.shijia.framework.R;

/**
 * 给视图画圆角和边框：绘制前按圆角裁剪，绘制后描边。由实现 RoundAngleView 的视图在 draw 中调用。
 */
public class RoundAngle {

	public interface RoundAngleView {
		RoundAngle getRoundAngle();
	}

	public static final int CORNER_LEFT_TOP = 1, CORNER_RIGHT_TOP = 2, CORNER_LEFT_BOTTOM = 4, CORNER_RIGHT_BOTTOM = 8;
	private static final int CORNER_ALL = 15;

	private final View view;
	private boolean halfRound;
	/** 大于 0 时圆角为较短边的这一比例 */
	private float roundRatio;
	private float roundWidth, roundHeight;
	private int corner = CORNER_ALL;
	private Paint borderPaint;
	private ColorStateList borderColor;

	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundAngle(View view, AttributeSet attrs) {
		this.view = view;
		if (attrs != null) {
			TypedArray ta = view.getContext().obtainStyledAttributes(attrs, R.styleable.RoundAngle);
			halfRound = ta.getBoolean(R.styleable.RoundAngle_halfRound, false);
			roundRatio = ta.getFloat(R.styleable.RoundAngle_adjustRoundSize, 0);
			roundWidth = ta.getDimension(R.styleable.RoundAngle_roundWidth, 0);
			roundHeight = ta.getDimension(R.styleable.RoundAngle_roundHeight, roundWidth);
			corner = ta.getInt(R.styleable.RoundAngle_corner, CORNER_ALL);
			int borderWidth = ta.getDimensionPixelSize(R.styleable.RoundAngle_borderWidth, 0);
			ColorStateList color = ta.getColorStateList(R.styleable.RoundAngle_borderColor);
			ta.recycle();
			if (borderWidth > 0 && color != null) {
				setBorderPaint(borderWidth, color);
			}
		}
	}

	public void setBorderPaint(int width, int color) {
		setBorderPaint(width, ColorStateList.valueOf(color));
	}

	public void setBorderPaint(int width, ColorStateList color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		borderColor = color;
		setBorderPaint(paint);
	}

	/** null 去掉边框 */
	public void setBorderPaint(Paint paint) {
		borderPaint = paint;
		if (paint == null) {
			borderColor = null;
		}
		view.invalidate();
	}

	/** 小于 1 时为较短边的比例（0.5 为两端半圆），否则为 dp */
	public void setRoundSize(float size) {
		halfRound = false;
		if (size > 0 && size < 1) {
			roundRatio = size;
			roundWidth = roundHeight = 0;
		} else {
			roundRatio = 0;
			roundWidth = roundHeight = size * view.getResources().getDisplayMetrics().density;
		}
		view.invalidate();
	}

	/** 圆角大小（像素） */
	public void setRoundSize(int px) {
		halfRound = false;
		roundRatio = 0;
		roundWidth = roundHeight = px;
		view.invalidate();
	}

	private boolean hasRound() {
		return halfRound || roundRatio > 0 || roundWidth > 0 || roundHeight > 0;
	}

	private void buildPath(float inset) {
		int w = view.getWidth(), h = view.getHeight();
		rect.set(inset, inset, w - inset, h - inset);
		float rx = roundWidth, ry = roundHeight;
		if (halfRound) {
			rx = ry = h / 2f;
		} else if (roundRatio > 0) {
			rx = ry = Math.min(w, h) * roundRatio;
		}
		float[] radii = new float[8];
		int[] flags = {CORNER_LEFT_TOP, CORNER_RIGHT_TOP, CORNER_RIGHT_BOTTOM, CORNER_LEFT_BOTTOM};
		for (int i = 0; i < 4; i++) {
			if ((corner & flags[i]) != 0) {
				radii[i * 2] = rx;
				radii[i * 2 + 1] = ry;
			}
		}
		path.reset();
		path.addRoundRect(rect, radii, Path.Direction.CW);
	}

	/** 在视图绘制前调用，返回 afterDraw 需要的值 */
	public int beforeDraw(Canvas canvas) {
		int save = canvas.save();
		if (hasRound() && view.getWidth() > 0) {
			buildPath(0);
			canvas.clipPath(path);
		}
		return save;
	}

	/** 在视图绘制后调用：恢复裁剪并画边框 */
	public void afterDraw(Canvas canvas, int save) {
		canvas.restoreToCount(save);
		if (borderPaint != null && view.getWidth() > 0) {
			if (borderColor != null) {
				borderPaint.setColor(borderColor.getColorForState(view.getDrawableState(), borderColor.getDefaultColor()));
			}
			buildPath(borderPaint.getStrokeWidth() / 2);
			canvas.drawPath(path, borderPaint);
		}
	}

	/** 返回带圆角的新图片，原图不变 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int roundWidth, int roundHeight) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), roundWidth, roundHeight, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
