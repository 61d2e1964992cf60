package com.garrinor.shijia.framework.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

/**
 * 竖排的索引条（如字母 A-Z）。显示 showingIndexArray，可选的是 indexArray；
 * 手指所在的索引不在 indexArray 中时，选中它之前最近的可选索引。
 */
public class SideIndexView extends View {

	public interface OnIndexChangedListener {
		/**
		 * @param index        所选索引在 indexArray 中的位置
		 * @param chooseIndex  所选的索引
		 * @param showingIndex 手指所在的显示索引
		 */
		void onChooseIndexChanged(int index, String chooseIndex, String showingIndex);

		void onChooseCancel();
	}

	private String[] indexArray = new String[0];
	private String[] showingIndexArray;
	private OnIndexChangedListener onIndexChangedListener;
	private int touchingPosition = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideIndexView(Context context) {
		super(context);
		init();
	}

	public SideIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setIndexArray(String[] indexArray) {
		this.indexArray = indexArray;
		invalidate();
	}

	/** 显示的索引，默认与 indexArray 相同 */
	public void setShowingIndexArray(String[] showingIndexArray) {
		this.showingIndexArray = showingIndexArray;
		invalidate();
	}

	private String[] getShowing() {
		return showingIndexArray != null ? showingIndexArray : indexArray;
	}

	public void setOnIndexChangedListener(OnIndexChangedListener onIndexChangedListener) {
		this.onIndexChangedListener = onIndexChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String[] showing = getShowing();
		if (showing.length == 0) {
			return;
		}
		float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) showing.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < showing.length; i++) {
			boolean enable = Arrays.asList(indexArray).contains(showing[i]);
			paint.setColor(i == touchingPosition ? 0xffff5a00 : enable ? 0xff666666 : 0xffcccccc);
			float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(showing[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		String[] showing = getShowing();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (showing.length == 0 || indexArray.length == 0) {
					return true;
				}
				float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) showing.length;
				int position = (int) ((event.getY() - getPaddingTop()) / itemHeight);
				position = Math.max(0, Math.min(showing.length - 1, position));
				if (position != touchingPosition) {
					touchingPosition = position;
					invalidate();
					int index = findIndex(showing, position);
					if (onIndexChangedListener != null) {
						onIndexChangedListener.onChooseIndexChanged(index, indexArray[index], showing[position]);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchingPosition = -1;
				invalidate();
				if (onIndexChangedListener != null) {
					onIndexChangedListener.onChooseCancel();
				}
				return true;
		}
		return super.onTouchEvent(event);
	}

	/** showing[position] 或它之前最近的、在 indexArray 中的索引的位置；都没有时为 0 */
	private int findIndex(String[] showing, int position) {
		for (int p = position; p >= 0; p--) {
			int index = Arrays.asList(indexArray).indexOf(showing[p]);
			if (index >= 0) {
				return index;
			}
		}
		return 0;
	}
}
