/*
 * Wraps the Universal Image Loader singleton behind its own singleton. init stores shared display
 * options (placeholder images, cache flags, EXIF handling, RGB_565 bitmaps) and configures the
 * library's global ImageLoader. It must run before any display or load call, since the library
 * needs a configuration before use. Every display overload ends in one method that relays library
 * callbacks to optional app listeners, while the sync load and cache methods call the library
 * directly.
 */
package com.system.library.other.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.system.library.other.image.downloader.SysImageDownloader;
import com.system.library.other.image.listener.SysImageLoadingListener;
import com.system.library.other.image.listener.SysImageLoadingProgressListener;
import com.system.library.other.log.SysLogs;

import java.io.IOException;

/**
 * 图片加载助手类
 */
public class SysImageLoaderHelper {

    private static final String TAG = SysImageLoaderHelper.class.getName();
    /**
     * Static and shared by every displayImage overload that takes no options; null until init
     * runs, and replaced on each later init.
     */
    private static DisplayImageOptions options;
    private ImageLoaderConfiguration config;

    /**
     * Private so that the only instance is the one Holder creates.
     */
    private SysImageLoaderHelper() {
    }

    /**
     * 初始化ImageLoader
     *
     * @param context                   context
     * @param onLoadingBackgroundResId  onLoadingBackgroundResId
     * @param onEmptyBackgroundResId    onEmptyBackgroundResId
     * @param onFailBackgroundResId     onFailBackgroundResId
     * @param cacheMemory              cacheMemory
     * @param cacheSdCard               cacheSdCard
     * @return
     */
    public SysImageLoaderHelper init(Context context, int onLoadingBackgroundResId, int onEmptyBackgroundResId, int onFailBackgroundResId, boolean cacheMemory, boolean cacheSdCard) {
        // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888; considerExifParams
        // lets the library rotate images by their EXIF orientation.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(onLoadingBackgroundResId)
                .showImageForEmptyUri(onEmptyBackgroundResId)
                .showImageOnFail(onFailBackgroundResId)
                .cacheInMemory(cacheMemory)
                .cacheOnDisk(cacheSdCard)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        initImageLoader(context);
        // Returns the singleton; as the constructor is private, this is the same object init was
        // called on.
        return Holder.loader;
    }

    /**
     * 异步显示图片
     *
     * @param imgUrl
     * @param imageView
     */
    public void displayImage(String imgUrl, ImageView imageView) {
        // The casts pick the listener overload, which supplies the shared options.
        displayImage(imgUrl, imageView, (SysImageLoadingListener) null, (SysImageLoadingProgressListener) null);
    }

    /**
     * 异步显示图片
     *
     * @param imgUrl
     * @param imageView
     */
    public void displayImage(String imgUrl, ImageView imageView, SysImageLoadingListener loadingListener) {
        displayImage(imgUrl, imageView, loadingListener, (SysImageLoadingProgressListener) null);
    }

    /**
     * 异步显示图片
     *
     * @param imgUrl
     * @param imageView
     */
    public void displayImage(String imgUrl, ImageView imageView, DisplayImageOptions options) {
        // The given options replace the shared ones for this call; no listeners are attached.
        displayImage(imgUrl, imageView, options, null, null);
    }

    /**
     * 异步显示图片
     *
     * @param imgUrl
     * @param imageView
     * @param options
     * @param loadingListener
     */
    public void displayImage(String imgUrl, ImageView imageView, DisplayImageOptions options, final SysImageLoadingListener loadingListener, final SysImageLoadingProgressListener progressListener) {
        // New adapter listeners are made on each call and forward an event only when the matching
        // app listener is non-null, so either listener may be null.
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (loadingListener != null) {
                    loadingListener.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (loadingListener != null) {
                    loadingListener.onLoadingFailed(imageUri, view, failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadingListener != null) {
                    loadingListener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (loadingListener != null) {
                    loadingListener.onLoadingCancelled(imageUri, view);
                }
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (progressListener != null) {
                    progressListener.onProgressUpdate(imageUri, view, current, total);
                }
            }
        });
    }

    /**
     * 异步显示图片
     *
     * @param imgUrl
     * @param imageView
     * @param loadingListener
     * @param progressListener
     */
    public void displayImage(String imgUrl, ImageView imageView, final SysImageLoadingListener loadingListener, final SysImageLoadingProgressListener progressListener) {
        displayImage(imgUrl, imageView, options, loadingListener, progressListener);
    }

    /**
     * 同步加载图片
     *
     * @param imgUrl
     */
    public Bitmap loadImageSync(String imgUrl) {
        // Null size and null options are passed through to the library.
        return loadImageSync(imgUrl, null, null);
    }

    /**
     * 同步加载图片
     *
     * @param imgUrl
     */
    public Bitmap loadImageSync(String imgUrl, DisplayImageOptions options) {
        return loadImageSync(imgUrl, null, options);
    }

    /**
     * 同步加载图片
     *
     * @param imgUrl
     * @param targetImageSize
     */
    public Bitmap loadImageSync(String imgUrl, ImageSize targetImageSize) {
        return loadImageSync(imgUrl, targetImageSize, null);
    }

    /**
     * 同步加载图片
     *
     * @param imgUrl
     * @param targetImageSize
     * @param options
     */
    public Bitmap loadImageSync(String imgUrl, ImageSize targetImageSize, DisplayImageOptions options) {
        // Runs on the calling thread and returns the bitmap once it is loaded.
        return ImageLoader.getInstance().loadImageSync(imgUrl, targetImageSize, options);
    }

    /**
     * 移除缓存
     *
     * @param imageUri
     */
    public boolean removeCache(String imageUri) {
        // | rather than ||, so the memory cache is cleared too when the disk removal succeeds.
        return ImageLoader.getInstance().getDiskCache().remove(imageUri) | ImageLoader.getInstance().getMemoryCache().remove(imageUri) != null;
    }

    /**
     * 添加缓存
     *
     * @param imageUri
     * @param bitmap
     */
    public void saveCache(String imageUri, Bitmap bitmap) {
        try {
            // Writes to the disk cache only; the memory cache is left alone, and an IOException is
            // logged rather than thrown.
            ImageLoader.getInstance().getDiskCache().save(imageUri, bitmap);
        } catch (IOException e) {
            SysLogs.e(TAG, e.getMessage());
        }
    }

    /**
     * 初始化ImageLoader
     *
     * @param context
     */
    private void initImageLoader(Context context) {
        // Worker threads run at NORM_PRIORITY - 2, i.e. 3. Disk cache files are named by the MD5
        // of the URI, and the cache is capped at 50 * 1024 * 1024 = 52428800 bytes. LIFO loads the
        // most recently queued images first, denyCacheImageMultipleSizesInMemory keeps a single
        // size of each image in memory, and downloads go through SysImageDownloader.
        config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .imageDownloader(new SysImageDownloader(context))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Holder is loaded on first access, so the instance is created lazily, and the JVM initialises
     * it once even under concurrent calls.
     */
    private static class Holder {
        private static SysImageLoaderHelper loader = new SysImageLoaderHelper();
    }

    /**
     * Returns the instance without configuring it; call init before loading images.
     */
    public static SysImageLoaderHelper getInstance() {
        return Holder.loader;
    }
}
