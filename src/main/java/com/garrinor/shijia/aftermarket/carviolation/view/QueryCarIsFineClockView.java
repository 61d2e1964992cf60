/*
 * Draws a gauge: a centred background bitmap, a white stroked arc whose sweep is drawAngle, and an
 * arrow bitmap rotated by that same angle. Callers first set the scale with setCoord, then call
 * setProgress, which maps a value onto an angle through the clock_value resource table and
 * animates drawAngle toward it with an ObjectAnimator. Each animation step goes through
 * setDrawAngle, which invalidates and redraws. Layout offsets are computed lazily on the first
 * draw. When a setProgress animation ends, the registered AnimationListener receives that
 * progress, so a caller can chain steps.
 */
package com.garrinor.shijia.aftermarket.carviolation.view;

import android.animation.Animator;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.garrinor.shijia.R;

public class QueryCarIsFineClockView extends View {
	private Paint outerCirclePaint;
	private Bitmap bitmapInquiryCircleBg;
	private int bitmapInquiryCircleBgLeft;
	private Bitmap bitmapInquiryFineCarBg;
	private int bitmapInquiryFineCarBgLeft;
	private Bitmap bitmapInquiryArrow;
	private int bitmapInquiryArrowLeft;
	private int bitmapInquiryArrowTop;
	private static final int DEFLUT_START_ANGLE_ARROW = 69;
	private Paint numberPaint;
	private Context mContext;
	private int[] defultAngle;
	private int[] coord;
	private int mWidth;
	/**
	 * Per-progress correction added to the arrow's rotation. It starts at -10 and is left
	 * unchanged for progress 4, since setProgress has no branch for 4.
	 */
	private int arrowIndex = -10;
	/**
	 * Start angle of the next animation. It is set to the target as soon as an animation starts,
	 * not when it finishes.
	 */
	private int lastAngle = 0;

	private int mProgress = 0;

	private int max;

	// 此顶点相对于绘制区域的角度
	private int countAngle = 0;
	/**
	 * Half the view width. The arrow rotates about (origin, origin - 40).
	 */
	private int origin;

	public QueryCarIsFineClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public QueryCarIsFineClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QueryCarIsFineClockView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(final Context context) {
		// This table needs at least as many entries as the array passed to setCoord, because
		// countAngle indexes it up to coord.length - 1.
		defultAngle = context.getResources().getIntArray(R.array.clock_value);
		this.mContext = context;
		outerCirclePaint = new Paint();
		numberPaint = new Paint();
		numberPaint.setStyle(Paint.Style.STROKE);
		numberPaint.setStrokeWidth(mContext.getResources().getDimension(R.dimen.clock_stroke_width));
		numberPaint.setAntiAlias(true);
		numberPaint.setFilterBitmap(true);
		bitmapInquiryCircleBg = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.inquiry_circle_bg))
				.getBitmap();
		bitmapInquiryFineCarBg = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.inqury_fine_car_bg))
				.getBitmap();
		bitmapInquiryArrow = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.inquiry_arrow))
				.getBitmap();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// getWidth() is only known after layout, so offsets are computed on the first draw and
		// then reused. A later size change does not recompute them.
		if (!isMearsure)
			measureSize();
		canvas.drawColor(Color.TRANSPARENT);
		drawFistCircle(canvas);
		drawArc(canvas);
		drawPointer(canvas);
	}

	private void drawFistCircle(Canvas canvas) {
		// The same offset is used for x and y, so the bitmap sits at equal insets from the left
		// and top edges.
		canvas.drawBitmap(bitmapInquiryFineCarBg, bitmapInquiryFineCarBgLeft, bitmapInquiryFineCarBgLeft, outerCirclePaint);
	}

	private void drawArc(Canvas canvas) {
		float arcLeft = mContext.getResources().getDimension(R.dimen.arc_left);
		float arcRight = mContext.getResources().getDimension(R.dimen.arc_width) - arcLeft;
		float arcTop = mContext.getResources().getDimension(R.dimen.arc_top);
		float arcBottom = mContext.getResources().getDimension(R.dimen.arc_width) - arcTop;

		// The circle background bitmap is never drawn; only its width places this oval, and the
		// arc dimens then shift each edge.
		RectF oval = new RectF(bitmapInquiryCircleBgLeft - arcLeft, bitmapInquiryCircleBgLeft - arcTop, mWidth
				- bitmapInquiryCircleBgLeft + arcRight, mWidth - bitmapInquiryCircleBgLeft + arcBottom);
		// paint 笔
		numberPaint.setColor(Color.WHITE);
		// The sweep equals drawAngle, so the arc grows and shrinks with the animation.
		canvas.drawArc(oval, mContext.getResources().getDimension(R.dimen.default_start_angle_arc), drawAngle, false,
				numberPaint);
	}

	private void drawPointer(Canvas canvas) {
		// save and restore keep the rotation from affecting anything drawn afterwards.
		canvas.save();
		canvas.rotate(drawAngle + DEFLUT_START_ANGLE_ARROW + arrowIndex, origin, origin - 40);
		outerCirclePaint.setAntiAlias(true);
		outerCirclePaint.setFilterBitmap(true);
		canvas.drawBitmap(bitmapInquiryArrow, bitmapInquiryArrowLeft, bitmapInquiryArrowTop, outerCirclePaint);
		canvas.restore();
	}

	private boolean isMearsure = false;

	private void measureSize() {
		mWidth = this.getWidth();
		isMearsure = true;
		bitmapInquiryFineCarBgLeft = (mWidth - bitmapInquiryFineCarBg.getWidth()) / 2;
		bitmapInquiryCircleBgLeft = (mWidth - bitmapInquiryCircleBg.getWidth()) / 2;
		bitmapInquiryArrowLeft = (mWidth - bitmapInquiryArrow.getWidth()) / 2;
		bitmapInquiryArrowTop = (this.getHeight() - bitmapInquiryArrow.getHeight()) / 2
				+ (int) mContext.getResources().getDimension(R.dimen.arrow_top_dp);
		origin = mWidth / 2;

	}

	private int drawAngle = 0;

	/**
	 * ObjectAnimator finds this getter and setDrawAngle by the property name "drawAngle", so
	 * renaming either breaks the animation.
	 */
	public int getDrawAngle() {
		return drawAngle;
	}

	public void setDrawAngle(int drawAngle) {
		this.drawAngle = drawAngle;
		invalidate();
	}

	private ValueAnimator mValueAnimator;

	private void setMax(int max) {
		this.max = max;
	}

	/**
	 * 设置进度
	 * 设置动画
	 * 
	 * @param progress
	 */

	public void setProgress(int progress) {
		// setCoord must have been called first. Values above the last scale entry are clamped, so
		// with the scale 0..8 an input of 12 becomes 8 and also takes the duration for 8.
		if (progress > coord[coord.length - 1]) {
			progress = coord[coord.length - 1];
		}
		this.mProgress = progress;
		if (mProgress <= 2) {
			arrowIndex = -9;
		} else if (mProgress == 3) {
			arrowIndex = -11;
		} else if (mProgress > 4) {
			arrowIndex = -12;
		}
		countAngle();
		// Listeners are removed before cancel because cancelling an Android animator also fires
		// onAnimationEnd. Without this, the abandoned step would report its end and start a
		// caller's next step.
		if (mValueAnimator != null) {
			mValueAnimator.removeAllListeners();
			mValueAnimator.cancel();
			mValueAnimator = null;
		}
		// Animates from the previous target to the new one, calling setDrawAngle on every frame.
		mValueAnimator = ObjectAnimator.ofInt(this, "drawAngle", lastAngle, countAngle);

		mValueAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// Reports the clamped progress this animation was started for.
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationEnd(mProgress);
				}
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
		mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueanimator) {

			}
		});
		mValueAnimator.setEvaluator(new IntEvaluator());
		int duration;
		// The duration depends on the target: 2100 ms for 8, 1600 ms for 7 and 0, 600 ms for 5 and
		// 4, and 400 ms for any other value.
		if (progress == 8) {
			duration = 2100;
		} else if (progress == 7) {
			duration = 1600;
		} else if (progress == 5) {
			duration = 600;
		} else if (progress == 4) {
			duration = 600;
		} else if (progress == 0) {
			duration = 1600;
		} else {
			duration = 400;
		}

		mValueAnimator
				.setDuration(duration);
		mValueAnimator.start();
		// Because this is stored at start, a cancelled animation's successor begins from the old
		// target rather than from where the arrow stopped.
		lastAngle = countAngle;
	}

	/**
	 * Goes to progress 0 with zero duration and no end listener, so the gauge jumps to its start
	 * angle without notifying the AnimationListener.
	 */
	public void setDefaule() {
		int progress = 0;
		if (progress > coord[coord.length - 1]) {
			progress = coord[coord.length - 1];
		}
		this.mProgress = progress;
		if (mProgress <= 2) {
			arrowIndex = -9;
		} else if (mProgress == 3) {
			arrowIndex = -11;
		} else if (mProgress > 4) {
			arrowIndex = -12;
		}
		countAngle();
		if (mValueAnimator != null) {
			mValueAnimator.removeAllListeners();
			mValueAnimator.cancel();
			mValueAnimator = null;
		}
		mValueAnimator = ObjectAnimator.ofInt(this, "drawAngle", lastAngle, countAngle);
		mValueAnimator.setEvaluator(new IntEvaluator());
		int duration = 0;
		mValueAnimator
				.setDuration(duration);
		mValueAnimator.start();
		lastAngle = countAngle;
	}

	/**
	 * Interpolates piecewise-linearly: it finds the segment coord[flag] <= progress <
	 * coord[flag+1] and adds up to 30 degrees within it, truncated by integer division. For
	 * example, with coord {0,10,20} and progress 15, flag is 1 and the angle is defultAngle[1] +
	 * 5*30/10 = defultAngle[1] + 15. A progress below coord[0] falls in segment 0 and yields an
	 * angle below defultAngle[0].
	 */
	private void countAngle() {
		if (mProgress != coord[coord.length - 1]) {
			int flag = 0;
			for (int i = 0; i < coord.length - 1; i++) {
				if (mProgress < coord[i + 1]) {
					flag = i;
					break;
				}
			}
			countAngle = defultAngle[flag] + ((mProgress - coord[flag]) * 30)
					/ (coord[flag + 1] - coord[flag]);
		} else {
			// The last scale value maps straight to its table entry, with no interpolation.
			countAngle = defultAngle[coord.length - 1];
		}

	}

	/**
	 * Call this before setProgress or setDefaule. The array should be ascending, since countAngle
	 * scans it in order to find a segment.
	 */
	public void setCoord(int[] cord) {
		this.coord = cord;
		int length = cord.length;
		setMax(coord[length - 1]);
	}

	public interface AnimationListener {
		public void onAnimationEnd(int progress);
	}

	private AnimationListener mAnimationListener;

	public void setAnimationListener(AnimationListener mAnimationListener) {
		this.mAnimationListener = mAnimationListener;
	}

	/**
	 * Unlike setDefaule, this animates through setProgress and so reports to the AnimationListener
	 * when it is done.
	 */
	public void setFinish() {
		setProgress(0);
	}
}
