/*
 * Wraps the Universal Image Loader singleton so that views can be bound to image URIs with
 * placeholder drawables and progress and result callbacks. init sets up the loader only once, with
 * decoded images in memory capped at screen size, LIFO task order and an LRU disk cache, and it
 * stores the shared default display options. Every bindView overload ends in the seven-argument
 * one. That overload initialises the loader lazily and gathers the per-call listener and the
 * global listeners into an ImageLoadingListenerSet. It then either displays into an ImageView or
 * loads the bitmap and sets it as the background of any other view. The other helpers read bitmaps
 * from views or caches, load them directly, scale them down or compress them to JPEG.
 */
package com.pridalin.utils.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.garrinor.shijia.framework.bridge.AppBuildConfig;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;

/**
 * Description:  加载网络图片
 */
public class BitmapManager {
    /**
     * Each request gets its own callback, which ImageLoadingListenerSet adapts; onBitmapLoading is
     * fed only by bindView's progress listener, and getBitmapInBg never calls it.
     */
    public interface BitmapLoadingListener {
        /**
         * @param progress int in [ 0, 100 ]
         */
        void onBitmapLoading(int progress);

        /**
         * On failure bitmap is null and success is false; a cancelled load calls nothing.
         */
        void onBitmapLoadFinish(Bitmap bitmap, boolean success);
    }

    /**
     * Listeners stay registered for the life of the process because there is no removal, and
     * adding the same instance twice has no effect; bindView copies the set at call time, so a
     * listener added later misses requests already started.
     */
    public static void addGlobalLoadingListener(GlobalLoadingListener loadingListener) {
        globalLoadingListeners.add(loadingListener);
    }

    /**
     * failReason is the name of the loader's FailReason type constant, and it is null on success.
     */
    public interface GlobalLoadingListener {
        /**
         * @param success true:加载成功，returnBitmap不为null，false:加载失败
         */
        void onBitmapLoadFinish(String imageUri, Bitmap returnBitmap, boolean success, String failReason);
    }

    /**
     * No placeholder and the default cache folder; a null context falls back to the app context
     * inside the full init.
     */
    public static void init(Context context) {
        init(context, null, null);
    }

    /**
     * Only the first call takes effect; once the loader is initialised, later drawables and cache
     * folders are ignored. A null context falls back to the app context, and a null folder becomes
     * "imgCache" under the external cache dir. defaultImageOptions is replaced only here, before
     * the loader is initialised; until then it holds the same settings without drawables.
     */
    public static void init(Context context, @Nullable Drawable preLoadingDrawable, @Nullable File imagesCache) {
        // This check comes first, so the lazy init calls from bindView and getBitmapInBg cost only
        // this check once the loader is ready.
        if (ImageLoader.getInstance().isInited()) return;
        if (context == null) context = MyAppUtils.getContext();
        if (imagesCache == null) {
            imagesCache = new File(context.getExternalCacheDir(), "imgCache");
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        LruDiskCache diskCache = null;

        try {
            // The cache is capped at 31150080 bytes, which is 31150080 / 1048576 ≈ 29.7 MB, and
            // cache file names come from the URI's hash code.
            diskCache = new LruDiskCache(imagesCache, new HashCodeFileNameGenerator(), 31150080L);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(dm.widthPixels, dm.heightPixels)//内存中缓存文件最大分辨率
                .tasksProcessingOrder(QueueProcessingType.LIFO)//任务的执行顺序类型(先进后出)
                .diskCache(diskCache)//图片缓存文件夹
        ;

        // The given drawable becomes the loading, empty-URI and failure placeholder, and these
        // same options become the loader's defaults below.
        defaultImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .delayBeforeLoading(DefaultLoadDelay)//加载图片之前的延迟时间
                .showImageForEmptyUri(preLoadingDrawable)
                .showImageOnFail(preLoadingDrawable)
                .showImageOnLoading(preLoadingDrawable)
                .resetViewBeforeLoading(true)
                .build();

        config.defaultDisplayImageOptions(defaultImageOptions);
        // The configuration's debug logs and the library's global logging both follow the app's
        // DEBUG flag.
        if (DEBUG) config.writeDebugLogs();
        L.writeLogs(DEBUG);
        ImageLoader.getInstance().init(config.build());
    }

    private static final boolean DEBUG = AppBuildConfig.DEBUG;
    /**
     * Delay in milliseconds before a load starts, used for both the initial defaults and the
     * options rebuilt in init.
     */
    private static final int DefaultLoadDelay = 200;
    /**
     * Static initialisers run when the class loads, so these options without drawables are in
     * place before any init or bindView call.
     */
    private static DisplayImageOptions defaultImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .delayBeforeLoading(DefaultLoadDelay)
            .resetViewBeforeLoading(true)
            .build();

    /**
     * bindView copies these into each request's listener set, while getBitmapInBg does not use
     * them.
     */
    private static HashSet<GlobalLoadingListener> globalLoadingListeners = new HashSet<>();

    /**
     * Only the disk cache is cleared; bitmaps already in the memory cache stay.
     */
    public static void clearCache() {
        ImageLoader.getInstance().clearDiskCache();
    }

    public static void bindView(View view, String imageUri) {
        // The default placeholders are null unless an earlier init received a preLoadingDrawable
        // before the loader was first initialised.
        Resources resources = view.getResources();
        // DefaultLoadDelay is passed directly here, and the other overloads read the same 200 ms
        // back from defaultImageOptions.
        bindView(view,
                defaultImageOptions.getImageOnLoading(resources),
                defaultImageOptions.getImageForEmptyUri(resources),
                defaultImageOptions.getImageOnFail(resources),
                imageUri, DefaultLoadDelay, null);
    }

    public static void bindView(View view, String imageUri, BitmapLoadingListener loadingListener) {
        Resources resources = view.getResources();
        bindView(view,
                defaultImageOptions.getImageOnLoading(resources),
                defaultImageOptions.getImageForEmptyUri(resources),
                defaultImageOptions.getImageOnFail(resources),
                imageUri, defaultImageOptions.getDelayBeforeLoading(), loadingListener);
    }

    /**
     * Only the loading placeholder is overridden; the empty-URI and failure images stay the
     * defaults.
     */
    public static void bindView(View view, Drawable preLoadingDrawable, String imageUri) {
        Resources resources = view.getResources();
        bindView(view, preLoadingDrawable,
                defaultImageOptions.getImageForEmptyUri(resources),
                defaultImageOptions.getImageOnFail(resources),
                imageUri, defaultImageOptions.getDelayBeforeLoading(), null);
    }

    public static void bindView(View view,
                                Drawable preLoadingDrawable,
                                Drawable noImageDrawable,
                                Drawable loadFailDrawable,
                                String imageUri) {
        bindView(view, preLoadingDrawable, noImageDrawable, loadFailDrawable, imageUri, defaultImageOptions.getDelayBeforeLoading(), null);
    }
    public static void bindView(View view,
                                Drawable preLoadingDrawable,
                                Drawable noImageDrawable,
                                Drawable loadFailDrawable,
                                String imageUri,
                                BitmapLoadingListener bitmapLoadingListener) {
        bindView(view, preLoadingDrawable, noImageDrawable, loadFailDrawable, imageUri, defaultImageOptions.getDelayBeforeLoading(), bitmapLoadingListener);
    }
    public static void bindView(final View view,
                                Drawable preLoadingDrawable,
                                Drawable noImageDrawable,
                                Drawable loadFailDrawable,
                                String imageUri,
                                int delayBeforeLoading,
                                BitmapLoadingListener bitmapLoadingListener) {
        // A null view makes the call a no-op, and no callback fires.
        if (view == null) return;
        // The view's context is used for lazy setup; this does nothing once the loader is ready.
        init(view.getContext());
        // A fresh set per request holds an adapter for the per-call listener and for each global
        // listener registered right now; the loader calls the set, and its HashSet order means
        // members are notified in no fixed order.
        final ImageLoadingListenerSet loadingListeners = new ImageLoadingListenerSet();
        loadingListeners.add(bitmapLoadingListener);
        for (GlobalLoadingListener g : globalLoadingListeners) {
            loadingListeners.add(g);
        }

        final BitmapLoadingListener finalBitmapLoadingListener = bitmapLoadingListener;
        ImageLoadingProgressListener loadingProgressListener = new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (finalBitmapLoadingListener != null) {
                    // The value is an integer percent, for example current 512 of total 2048 gives
                    // 512 * 100 / 2048 = 25.
                    finalBitmapLoadingListener.onBitmapLoading(current * 100 / total);
                }
            }
        };

        // Starting from the shared defaults keeps memory and disk caching and reset before
        // loading; only the placeholders and delay are overridden, and defaultImageOptions itself
        // is left unchanged.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder().cloneFrom(defaultImageOptions);
        optionsBuilder.showImageOnLoading(preLoadingDrawable);
        optionsBuilder.showImageOnFail(loadFailDrawable);
        optionsBuilder.showImageForEmptyUri(noImageDrawable);
        optionsBuilder.delayBeforeLoading(delayBeforeLoading);

        if (view instanceof ImageView) {
            // The loader places the placeholders and the result on the ImageView itself, which
            // lets stopLoading cancel the task later.
            ImageLoader.getInstance().displayImage(imageUri, (ImageView) view, optionsBuilder.build(), loadingListeners, loadingProgressListener);
        } else {
            // Other views get no placeholders, because loadImage has no view target; only a
            // completed bitmap is applied, as the background.
            ImageLoadingListener backgroundImageLoadingListener = new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                    // View.setBackground exists only from API 16, so older versions use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.setBackground(new BitmapDrawable(loadedImage));
                    } else {
                        view.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                    }
                }
            };
            // This is added after the listener snapshot, so it runs alongside the other members in
            // the set's unspecified order.
            loadingListeners.add(backgroundImageLoadingListener);
            // A null target size leaves the decode size to the loader's configuration, and
            // stopLoading cannot cancel this load.
            ImageLoader.getInstance().loadImage(imageUri, null, optionsBuilder.build(), loadingListeners, loadingProgressListener);
        }
    }


    /**
     * Only ImageView displays are cancelled; for any other view this does nothing.
     */
    public static void stopLoading(View view) {
        if (view instanceof ImageView) {
            ImageLoader.getInstance().cancelDisplayTask(((ImageView) view));
        }
    }

    /**
     * Nothing beyond cancelling happens here; the bitmap is not recycled and stays cached.
     */
    public static void recycleWithView(View view) {
        stopLoading(view);
    }

    /**
     * Returns null when the drawable or background is missing or is not a BitmapDrawable, because
     * the failed cast or null dereference is caught.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = null;
        try {
            bitmap = view instanceof ImageView ? ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap() : ((BitmapDrawable) view.getBackground()).getBitmap();
        } catch (Exception ignored) {

        }
        return bitmap;
    }

    public static void getBitmapInBg(String imageUri, BitmapLoadingListener loadingListener) {
        // A null context makes init fall back to the app context.
        getBitmapInBg(null, imageUri, loadingListener);
    }

    /**
     * Only the given listener is told the result; global listeners are not added and no progress
     * is reported.
     */
    public static void getBitmapInBg(Context context, String imageUri, BitmapLoadingListener loadingListener) {
        init(context);
        ImageLoader.getInstance().loadImage(imageUri, new ImageLoadingListenerSet(loadingListener));
    }

    @Nullable
    public static Bitmap getBitmap(String imageUri) {
        return ImageLoader.getInstance().loadImageSync(imageUri);
    }

    @Nullable
    public static Bitmap getCachedBitmap(String imageUri) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        Bitmap bitmap = null;
        try {
            // Every cached size of the URI matches, and get(0) takes the first; an empty list
            // throws, the exception is swallowed, and the lookup moves on to disk.
            bitmap = MemoryCacheUtils.findCachedBitmapsForImageUri(imageUri, imageLoader.getMemoryCache()).get(0);
        } catch (Exception ignored) {
        }
        if (bitmap == null) {
            try {
                // A missing cache file ends in a swallowed exception and bitmap stays null; a file
                // that is found is decoded at full size.
                bitmap = BitmapFactory.decodeFile(DiskCacheUtils.findInCache(imageUri, imageLoader.getDiskCache()).getPath());
            } catch (Exception ignored) {
            }
        }
        return bitmap;
    }

    /**
     * Shrinks the bitmap to fit both limits while keeping its aspect ratio, and a bitmap already
     * within both is returned as is. For example, 2000x1000 into 500x500 gives scale min(0.25,
     * 0.5) = 0.25, so the result is 500x250.
     */
    public static Bitmap scaleToMiniBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        if (srcWidth > maxWidth || srcHeight > maxHeight) {
            Bitmap scaledBitmap;
            float scale = Math.min(maxWidth * 1.0f / srcWidth, maxHeight * 1.0f / srcHeight);
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (srcWidth * scale), (int) (srcHeight * scale), true);
            // When scaling happens the input is recycled, so callers must use only the returned
            // bitmap.
            bitmap.recycle();
            bitmap = scaledBitmap;
        }
        return bitmap;
    }

    /**
     * 压缩为JPEG，needRecycle时释放原图
     */
    public static byte[] compressBitmap(Bitmap bitmap, int quality, boolean needRecycle) {
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the written
        // bytes after close.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Recycling waits until compress has written all bytes, so the original bitmap is no
        // longer needed.
        if (needRecycle) bitmap.recycle();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toByteArray();
    }

    /**
     * A single loader listener that forwards each callback to every member. The members are
     * adapters created anew on each add, so adding the same app listener twice registers it twice.
     */
    private static class ImageLoadingListenerSet extends HashSet<ImageLoadingListener> implements ImageLoadingListener {
        public ImageLoadingListenerSet() {
            super();
        }

        /**
         * getBitmapInBg uses this constructor, so its set holds at most the one adapter.
         */
        public ImageLoadingListenerSet(BitmapLoadingListener loadingListener) {
            add(loadingListener);
        }

        /**
         * A BitmapLoadingListener sees only completion and failure, and a null listener adds
         * nothing.
         */
        private void add(final BitmapLoadingListener loadingListener) {
            if (loadingListener == null) return;
            add(new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loadingListener.onBitmapLoadFinish(null, false);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loadingListener.onBitmapLoadFinish(loadedImage, true);
                }
            });
        }

        /**
         * Global listeners also receive the URI, and on failure they receive the FailReason type
         * name.
         */
        private void add(final GlobalLoadingListener loadingListener) {
            if (loadingListener == null) return;
            add(new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loadingListener.onBitmapLoadFinish(imageUri, loadedImage, true, null);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    loadingListener.onBitmapLoadFinish(imageUri, null, false, failReason.getType().name());
                }
            });
        }

        /**
         * The adapters in this file override only completion and failure, so start and cancel
         * events reach them as empty library defaults.
         */
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            for (ImageLoadingListener l : this) {
                l.onLoadingStarted(imageUri, view);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            for (ImageLoadingListener l : this) {
                l.onLoadingFailed(imageUri, view, failReason);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            for (ImageLoadingListener l : this) {
                l.onLoadingComplete(imageUri, view, loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            for (ImageLoadingListener l : this) {
                l.onLoadingCancelled(imageUri, view);
            }
        }
    }

}
