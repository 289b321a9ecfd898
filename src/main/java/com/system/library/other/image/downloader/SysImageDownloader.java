/*
 * Supplies Universal Image Loader's network connections and adds the cookies held by
 * SysOkHttpManager's cookie manager for the image URL's scheme and host, so image requests carry
 * the same stored cookies as the OkHttp calls.
 */
package com.system.library.other.image.downloader;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.system.library.other.manager.SysOkHttpManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;

/**
 * 图片下载处理类
 */
public class SysImageDownloader extends BaseImageDownloader {

	public SysImageDownloader(Context context) {
		super(context);
	}

	public InputStream getStream(String imageUri, Object extra)
			throws IOException {
		// Delegates unchanged; the base class chooses the source by URI scheme and calls
		// createConnection for network URIs.
		return super.getStream(imageUri, extra);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected HttpURLConnection createConnection(String url, Object extra)
			throws IOException {

		// Headers must be added here, before the connection is used, because HttpURLConnection
		// rejects new request properties once connected.
		HttpURLConnection conn = super.createConnection(url, extra);

		// only the cookies of the image's own host
		List<HttpCookie> cookies = SysOkHttpManager.getInstance().cookieManager
				.getCookieStore().get(URI.create(conn.getURL().getProtocol() + "://" + conn.getURL().getHost()));

		if (cookies != null) {

			for (HttpCookie c : cookies) {
				// Version 1 makes HttpCookie.toString produce the quoted form name="value", plus
				// any $Path, $Domain or $Port that is set. Each cookie goes into its own Cookie
				// header.
				c.setVersion(1);
				conn.addRequestProperty("Cookie", c.toString());
			}
		}

		return conn;
	}

}
