/*
 * Callback contract for SysImageLoader.displayImage: one method per library loading event, each
 * given the URL and the target view.
 */
package com.system.library.other.image.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface SysImageLoadingListener {

	public void onLoadingStarted(String imgUrl, View imageView);
	public void onLoadingFailed(String imgUrl, View imageView, FailReason failReason);
	public void onLoadingComplete(String imgUrl, View imageView, Bitmap bitmap);
	public void onLoadingCancelled(String imgUrl, View imageView);
}
