/*
 * One tile of an index layout grid, with its image, text, link and grid position. Tags sort by row
 * through compareTo. The image can be fetched through a BitmapManager listener with loadBitmap.
 * createCachedImageView instead turns it straight into a rounded-corner view when the bitmap is
 * already in BitmapManager's cache; that method never loads anything itself.
 */
package com.garrinor.shijia.user.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.roundangle.RoundAngle;
import com.pridalin.utils.views.FitWidthImageView;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.Serializable;

public class IndexLayoutTag implements Comparable, Serializable {

    private Integer imageWidth;
    private Integer imageHeight;
    private String name;
    private String imageUrl;
    private String backgroundColor;
    private String description;
    private String desc;
    private String linkUrl;
    private String id;
    private Integer col;
    private Integer row;
    /**
     * Computed once per class load by passing 3 to MyAppUtils.convertToDp.
     */
    private static int roundSize = (int) MyAppUtils.convertToDp(3);


    public IndexLayoutTag(int col, int row) {
        this.col = col;
        this.row = row;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCol() {
        return col;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getId() {
        // Strip the ".0" suffix left when the id was parsed as a number
        if (id != null && id.endsWith(".0")) {
            // For example, "12.0" becomes "12"; the field itself is overwritten, so later calls
            // see the shortened value.
            id = id.substring(0, id.length() - 2);
        }
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof IndexLayoutTag) {
            // Orders by row only, ascending: rows 2 and 5 give -3, so the first one sorts earlier.
            // col is ignored, and any non-tag compares as equal.
            return row - ((IndexLayoutTag) o).row;
        } else {
            return 0;
        }
    }

    public void loadBitmap(final Context context, final ValueCallback<Bitmap> callback) {
        // The callback gets the bitmap on success and null on failure; with an empty URL it gets
        // null at once and nothing is loaded. Progress updates are ignored.
        if (!TextUtils.isEmpty(imageUrl)) {
            BitmapManager.getBitmapInBg(context, getImageUrl(), new BitmapManager.BitmapLoadingListener() {

                @Override
                public void onBitmapLoadFinish(Bitmap bitmap, boolean isLoadSuccess) {
                    if (isLoadSuccess) {
                        callback.onReceiveValue(bitmap);
                    } else {
                        callback.onReceiveValue(null);
                    }
                }

                @Override
                public void onBitmapLoading(int progress) {

                }
            });
        } else {
            callback.onReceiveValue(null);
        }
    }

    @Nullable
    public View createCachedImageView(Context context) {
        // Returns null when the URL is empty, when the bitmap is not in BitmapManager's cache, or
        // when any step throws; only a fully set-up view is returned.
        FitWidthImageView fitWidthImageView = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            Bitmap bitmap = BitmapManager.getCachedBitmap(imageUrl);
            if (bitmap != null) {
                try {
                    fitWidthImageView = new FitWidthImageView(context);
                    // Corner radii scale with the bitmap at one sixty-first of each side: a 610 by
                    // 305 bitmap gets radii 10 and 5 after integer division, and a side under 61
                    // pixels gives 0.
                    Bitmap roundBitmap = RoundAngle.toRoundCorner(bitmap, bitmap.getWidth() / 61, bitmap.getHeight() / 61);
                    // Must stay after toRoundCorner, which reads from this source bitmap. A bitmap
                    // from the memory cache is still in use there; only a copy decoded from disk
                    // is let go.
                    if (!MemoryCacheUtils.findCachedBitmapsForImageUri(imageUrl, ImageLoader.getInstance().getMemoryCache()).contains(bitmap)) {
                        bitmap.recycle();//回收接触引用
                    }
                    Drawable drawable = new BitmapDrawable(context.getResources(), roundBitmap);
                    fitWidthImageView.setImageDrawable(drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Discards a partly built view, so callers see the same null as in the
                    // not-cached case.
                    fitWidthImageView = null;
                }
            }
        }
        return fitWidthImageView;
    }
}
