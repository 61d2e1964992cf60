/*
 * Shows a full-screen dialog whose only content is a RelativeLayout filling it with a translucent
 * colour, with images added on top through setXy. The layout and dialog are built in the
 * constructor, so setXy, onShow and setDissmissLister can be called in any order afterwards. Every
 * way the dialog closes reaches one dismiss listener: a tap on the layout, cancel via back or
 * outside touch, or onDimess. That listener forwards to the optional Dissmiss callback.
 */
package com.garrinor.shijia.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.garrinor.shijia.R;
import com.garrinor.shijia.utils.ApplicationUtils;

public class FullDialogCommon {

	public Dialog myDialog;
	private Dissmiss mDissmiss;
	private RelativeLayout dialogView;
	private Activity mContext;

	public FullDialogCommon(Activity context) {
		this.mContext = context;
		createView(context);

	}

	/**
	 * Centres the image horizontally and pushes it down by half the screen width plus 16 px. For
	 * example, a 1080-px-wide screen gives a top margin of 540 + 16 = 556.
	 */
	public void setXy(int ygh1, int imgSource) {

		ImageView xy = new ImageView(mContext);
		xy.setScaleType(ScaleType.CENTER_INSIDE);
		xy.setImageResource(imgSource);

		mContext.getResources().getDimensionPixelOffset(R.dimen.list_item_height_small);


		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int width = ApplicationUtils.getScreenWidth(mContext);
		int height = width / 2;
		lp1.setMargins(0, height
				+ 16, 0, 0);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		dialogView.addView(xy, lp1);
	}

	/**
	 * The image sits in the centre of the full-screen layout. Each call adds another image view
	 * rather than replacing one.
	 */
	public void setXy(int imgSource) {
		ImageView xy = new ImageView(mContext);
		xy.setScaleType(ScaleType.CENTER_INSIDE);
		xy.setImageResource(imgSource);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		dialogView.addView(xy, lp1);

	}




	private void createView(Context context) {
		myDialog = new Dialog(context, R.style.fullDialog);
		dialogView = new RelativeLayout(context);
		dialogView.setBackgroundColor(context.getResources().getColor(
				R.color.black_20_color));

		dialogView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		myDialog.setContentView(dialogView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(true);

		// The layout fills the dialog, so a tap almost anywhere closes it. Added images have no
		// click handling of their own, so taps on them fall through to this layout too.
		dialogView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();

			}
		});
		// All dismiss paths end here, so the callback fires once per dismissal whatever caused it.
		myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mDissmiss != null) {
					mDissmiss.onDissmiss();
				}

			}
		});
	}

	public Dialog getMyDialog() {
		return myDialog;
	}

	public void onShow() {
		myDialog.show();
	}

	/**
	 * dismiss on a dialog that is not showing is harmless, so this may be called repeatedly.
	 */
	public void onDimess() {
		if (myDialog != null) {

			myDialog.dismiss();

		}
	}

	/**
	 * Passing null removes the callback; the dismiss listener checks for null before calling it.
	 */
	public void setDissmissLister(Dissmiss dissmiss) {
		this.mDissmiss = dissmiss;
	}

	public interface Dissmiss {
		public void onDissmiss();
	}

}
