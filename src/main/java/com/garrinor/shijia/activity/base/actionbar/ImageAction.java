/*
 * An Action whose view is an ImageView inflated from view_action_bar_imgview, showing a drawable
 * resource, a Drawable, or an image that BitmapManager binds from a URL.
 */
package com.garrinor.shijia.activity.base.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.R;

public class ImageAction extends Action<ImageView> {

	public ImageAction(Context context, String url) {
		setAction(getImageView(context));
		setNetImage(url);
	}

	public ImageAction(Context context, int resId) {
		setAction(getImageView(context));
		setImage(resId);
	}

	private ImageView getImageView(Context context) {
		// Inflated with no parent, so the layout's root params are not applied until the action
		// bar adds the view.
		return (ImageView) View.inflate(context, R.layout.view_action_bar_imgview, null);
	}

	public void setImage(int resId) {
		getView().setImageResource(resId);
	}

	public void setImage(Drawable drawable) {
		getView().setImageDrawable(drawable);
	}

	public void setNetImage(String imgUrl) {
		BitmapManager.bindView(getView(), imgUrl);
	}

}
