/*
 * Receives the loaded and total byte counts forwarded by SysImageLoader.
 */
package com.system.library.other.image.listener;

import android.view.View;

public interface SysImageLoadingProgressListener {

	public void onProgressUpdate(String imgUrl, View imageView, int current, int total);
}
