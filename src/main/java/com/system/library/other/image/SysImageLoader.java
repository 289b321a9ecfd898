/*
 * Wraps the global Universal Image Loader singleton behind a lazily created SysImageLoader
 * singleton. init must run before any display or cache call: it stores the shared default
 * DisplayImageOptions, then configures ImageLoader with SysImageDownloader as its network source.
 * Every displayImage overload ends in one method that adapts the library's listeners to the Sys
 * listener interfaces. loadImageSync returns a decoded Bitmap on the calling thread, and
 * removeCache and saveCache act directly on the library's disk and memory caches.
 */
package com.system.library.other.image;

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

public class SysImageLoader {
	private static final String TAG = SysImageLoader.class.getName();

	private ImageLoaderConfiguration config;

	/**
	 * Static, so the options from the latest init call are shared by every caller and used by the
	 * overloads that take no options argument.
	 */
	private static DisplayImageOptions options;

	private SysImageLoader() {
		// 私有化构造方法
	}

	/**
	 * Holder idiom: the instance is created on the first call, and class initialization guarantees
	 * it is created once, even across threads.
	 */
	public static SysImageLoader getInstance() {
		return Holder.loader;
	}

	private static class Holder {
		private static SysImageLoader loader = new SysImageLoader();
	}

	/**
	 * 初始话ImageLoader, 并设置配置文件
	 * 
	 * @param cxt
	 * @return
	 */
	public SysImageLoader init(Context cxt, int loadingImg, int emptyImage,
			int errorImage, boolean isCacheInMemory, boolean isCacheOnDisk) {
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, so a 1000x1000
		// image takes about 2 MB rather than 4 MB. considerExifParams applies the EXIF orientation
		// when decoding.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImg)
				.showImageForEmptyUri(emptyImage).showImageOnFail(errorImage)
				.cacheInMemory(isCacheInMemory).cacheOnDisk(isCacheOnDisk)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		initImageLoader(cxt);
		return Holder.loader;
	}

	/**
	 * 显示图片
	 * 
	 * @param imgUrl
	 * @param imageView
	 */
	public void displayImage(String imgUrl, ImageView imageView) {
		// Null for both listeners, routed through the four-argument overload so the options from
		// init are used.
		displayImage(imgUrl, imageView, null, null);
	}

	public void displayImage(String imgUrl, ImageView imageView,
			final SysImageLoadingListener loadingListener) {
		displayImage(imgUrl, imageView, loadingListener, null);
	}

	public void displayImage(String imgUrl, ImageView imageView,
			DisplayImageOptions options) {
		// Uses the caller's options instead of the ones from init, and passes no listeners.
		displayImage(imgUrl, imageView, options, null, null);
	}

	public void displayImage(String imgUrl, ImageView imageView,
			DisplayImageOptions options,
			final SysImageLoadingListener loadingListener,
			final SysImageLoadingProgressListener progressListener) {

		// Each anonymous adapter forwards a library callback only when the matching Sys listener
		// is non-null, so callers may pass null for either listener.
		ImageLoader.getInstance().displayImage(imgUrl, imageView, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						if (loadingListener != null) {
							loadingListener.onLoadingStarted(imageUri, view);
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						if (loadingListener != null) {
							loadingListener.onLoadingFailed(imageUri, view,
									failReason);
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadingListener != null) {
							loadingListener.onLoadingComplete(imageUri, view,
									loadedImage);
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
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
						if (progressListener != null) {
							progressListener.onProgressUpdate(imageUri, view,
									current, total);
						}
					}
				});
	}

	/**
	 * 显示图片, 需要监听 onLoadingComplete
	 * 
	 * @param imgUrl
	 * @param imageView
	 */
	public void displayImage(String imgUrl, ImageView imageView,
			SysImageLoadingListener loadingListener,
			SysImageLoadingProgressListener progressListener) {
		// Takes the static options field, not a parameter, so this path depends on init having
		// run.
		displayImage(imgUrl, imageView, options, loadingListener,
				progressListener);
	}

	/**
	 * 同步获取bitmap
	 * 
	 * @param imgUrl
	 * @return
	 */
	public Bitmap loadImageSync(String imgUrl) {
		return loadImageSync(imgUrl, null, null);
	}

	public Bitmap loadImageSync(String imgUrl, DisplayImageOptions options) {
		return loadImageSync(imgUrl, null, options);
	}

	public Bitmap loadImageSync(String imgUrl, ImageSize targetImageSize) {
		return loadImageSync(imgUrl, targetImageSize, null);
	}

	/**
	 * 同步获取bitmap
	 * 
	 * @param imgUrl
	 * @param targetImageSize
	 * @param options
	 * @return
	 */
	public Bitmap loadImageSync(String imgUrl, ImageSize targetImageSize,
			DisplayImageOptions options) {
		// All arguments, nulls included, go straight to ImageLoader.
		return ImageLoader.getInstance().loadImageSync(imgUrl, targetImageSize,
				options);
	}

	/**
	 * 清除缓存
	 * 
	 * @param imageUri
	 * @return
	 */
	public boolean removeCache(String imageUri) {
		// The non-short-circuit | clears both caches even when the disk removal succeeds. Because
		// != binds tighter than |, the result is true when the disk file was deleted or the memory
		// cache held a Bitmap for the URI.
		return ImageLoader.getInstance().getDiskCache().remove(imageUri)
				| ImageLoader.getInstance().getMemoryCache()
						.remove(imageUri) != null;
	}

	/***
	 * 强制保存缓存
	 * 
	 * @param imageUri
	 * @param bitmap
	 */
	public void saveCache(String imageUri, Bitmap bitmap) {
		try {
			// A failed write is only logged, and the caller gets no sign of it.
			ImageLoader.getInstance().getDiskCache().save(imageUri, bitmap);
		} catch (IOException e) {
			SysLogs.e(TAG, e.getMessage());
		}
	}

	/**
	 * 初始话ImageLoadr配置信息
	 * 
	 * @param cxt
	 */
	private void initImageLoader(Context cxt) {
		// 配置文件信息 设置线程 缓存路径 下载路径 等信息
		config = new ImageLoaderConfiguration.Builder(cxt)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.imageDownloader(new SysImageDownloader(cxt)).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// The configuration above uses thread priority NORM_PRIORITY - 2 (5 - 2 = 3) and a disk
		// cache of 50 * 1024 * 1024 = 52,428,800 bytes with MD5-named files. It keeps one cached
		// size per URI in memory and uses LIFO order, so the most recently requested image loads
		// first.
		ImageLoader.getInstance().init(config); // 全局初始化此配置
	}
}
