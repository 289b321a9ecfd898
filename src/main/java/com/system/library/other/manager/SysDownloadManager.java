/*
 * Downloads a file over HTTP through SysOkHttpManager into a fixed folder on external storage and
 * reports the steps to a DownloadListener. requestFile creates a DHandler on the calling thread.
 * The OkHttp callback runs on a worker thread: it creates the target file, streams the body into
 * it in saveFile and posts each event as a message. DHandler turns those messages into listener
 * calls and throttles progress. The order is START, then PROGRESS messages, then SUCCESS or ERROR;
 * a failed request or an unsuccessful status gives ERROR alone.
 */
package com.system.library.other.manager;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.system.library.utils.SysStringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SysDownloadManager {

	private static final int DOWNLOAD_TAG_START = 0;
	private static final int DOWNLOAD_TAG_PROGRESS = 1;
	private static final int DOWNLOAD_TAG_SUCCESS = 2;
	private static final int DOWNLOAD_TAG_ERROR = 3;

	/**
	 * Read once when the singleton is created; every download lands in the wl/apk folder under the
	 * external storage root.
	 */
	private String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wl/apk/";

	private static class SingletonHolder {
		public static final SysDownloadManager instance = new SysDownloadManager();
	}

	public static SysDownloadManager getInstance() {
		return SingletonHolder.instance;
	}

	private SysDownloadManager() {
	}

	/**
	 * 请求文件
	 * 
	 * @param fileUrl
	 * @param downloadListener
	 */
	public void requestFile(final String fileUrl, DownloadListener downloadListener) {

		// Created on the calling thread, so that thread needs a Looper, and the listener runs
		// there.
		final DHandler dHandler = new DHandler(downloadListener);

		Callback okHttpCallback = new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				Message message = Message.obtain(dHandler, DOWNLOAD_TAG_ERROR, e.getMessage());
				dHandler.sendMessage(message);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (response.isSuccessful()) {
					Message messageStart = Message.obtain(dHandler, DOWNLOAD_TAG_START);
					dHandler.sendMessage(messageStart);

					try {
						// The name is SysStringUtils.encryptToMD5 of the URL, so requesting the
						// same URL again writes to the same file.
						File file = new File(savePath + SysStringUtils.encryptToMD5(fileUrl));
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}

						if (!file.isFile()) {
							file.createNewFile();
						}

						// contentLength is -1 when the server sends no length, and that -1 is then
						// passed as the total in every progress message.
						long totalsize = response.body().contentLength();
						InputStream input = response.body().byteStream();

						saveFile(file, input, totalsize, dHandler);
					} catch (IOException e) {
						// A failure while creating or writing the file closes the body and reports
						// a fixed storage-failure message after START.
						response.body().close();
						Message message = Message.obtain(dHandler, DOWNLOAD_TAG_ERROR, "文件存储失败");
						dHandler.sendMessage(message);
					}
				} else {
					// Unsuccessful statuses report the HTTP reason phrase, such as Not Found for
					// 404.
					Message message = Message.obtain(dHandler, DOWNLOAD_TAG_ERROR, response.message());
					dHandler.sendMessage(message);
				}
			}
		};

		SysOkHttpManager.getInstance().get(fileUrl, null, okHttpCallback);

	}

	/**
	 * 升级、保存文件
	 * 
	 * @param file
	 * @param input
	 * @throws IOException
	 */
	private void saveFile(File file, InputStream input, long totalSize, Handler dHandler) throws IOException {
		FileOutputStream output = null;

		try {
			output = new FileOutputStream(file);
			// Reads in 4096-byte chunks and posts one progress message per chunk with the bytes
			// written so far and the total. Both values are narrowed to int, so they stay exact
			// only below 2,147,483,648 bytes.
			byte[] data = new byte[4096];
			long total = 0;
			int count = 0;

			while ((count = input.read(data)) != -1) {
				total += count;
				output.write(data, 0, count);
				Message message = Message.obtain(dHandler, DOWNLOAD_TAG_PROGRESS, (int) total, (int) totalSize);
				dHandler.sendMessage(message);
			}

			// SUCCESS is posted only after all bytes are written and flushed. The finally block
			// closes both streams either way, and an exception propagates to requestFile's catch.
			output.flush();
			Message message = Message.obtain(dHandler, DOWNLOAD_TAG_SUCCESS, file.getAbsolutePath());
			dHandler.sendMessage(message);
		} finally {
			if (output != null) {
				output.close();
			}

			if (input != null) {
				input.close();
			}
		}
	}

	public interface DownloadListener {
		public void onStart();

		public void onSuccess(String filepath);

		public void onProgress(int progress, int filesize);

		public void onError(String message);
	}

	public class DHandler extends Handler {
		/**
		 * Time of the last forwarded progress event; it starts at 0, so the first progress event
		 * always passes.
		 */
		private long mlastUpdateTimeMills = 0;
		private DownloadListener downloadListener;

		public DHandler(DownloadListener downloadListener) {
			this.downloadListener = downloadListener;
		}

		@Override
		public void handleMessage(Message msg) {

			if (downloadListener != null) {
				switch (msg.what) {
				case DOWNLOAD_TAG_START:
					downloadListener.onStart();
					break;

				case DOWNLOAD_TAG_PROGRESS:
					// Dropped progress is not replayed, so the listener may miss the final count,
					// but SUCCESS still follows.
					if (isCanUpdate()) {
						int saveSize = msg.arg1;
						int totalSize = msg.arg2;
						downloadListener.onProgress(saveSize, totalSize);
					}
					break;
				case DOWNLOAD_TAG_SUCCESS:
					downloadListener.onSuccess((String) msg.obj);
					break;
				case DOWNLOAD_TAG_ERROR:
					downloadListener.onError((String) msg.obj);
					break;
				}

			}
		}

		private boolean isCanUpdate() {
			boolean isCan = false;
			long currentTimeMills = System.currentTimeMillis();
			// Only a gap of more than 80 ms passes. With events at t, t+50 and t+100 ms, the first
			// and third are forwarded.
			if ((currentTimeMills - mlastUpdateTimeMills) > 80l) {
				mlastUpdateTimeMills = currentTimeMills;
				isCan = true;
			}
			return isCan;
		}
	}
}
