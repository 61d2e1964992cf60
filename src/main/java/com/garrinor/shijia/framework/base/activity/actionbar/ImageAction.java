package com.garrinor.shijia.framework.base.activity.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;

/**
 * Action bar action backed by an ImageView, filled from a resource id, a Drawable or a URL loaded
 * through BitmapManager.
 */
public class ImageAction extends Action<ImageView> {

    public ImageAction(Context context, String imgUrl) {
        super(getImageView(context));
        setNetImage(imgUrl);
    }

    public ImageAction(Context context, String imgUrl, String badge) {
        super(getImageView(context), badge);
        setNetImage(imgUrl);
    }

    public ImageAction(Context context, int resId) {
        super(getImageView(context));
        setImage(resId);
    }


    public ImageAction(Context context, int resId, String badge) {
        super(getImageView(context), badge);
        setImage(resId);
    }

    private static ImageView getImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.common_btn_in_black);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Sizes are in dp converted to pixels: width bounded 42–60 dp, with 10 dp padding left and
        // right and none top and bottom.
        imageView.setMaxWidth((int) MyAppUtils.convertToDp(60));

        imageView.setMinimumWidth((int) MyAppUtils.convertToDp(42));
        int padding = (int) MyAppUtils.convertToDp(10);
        imageView.setPadding(padding, 0, padding, 0);
        return imageView;
    }

    public void setImage(int resId) {
        getView().setImageResource(resId);
    }

    public void setImage(Drawable imageDrawable) {
        getView().setImageDrawable(imageDrawable);
    }

    public void setNetImage(String imgUrl) {
        // Loading from imgUrl is left to BitmapManager.
        BitmapManager.bindView(getView(), null, null, null, imgUrl);
    }
}
