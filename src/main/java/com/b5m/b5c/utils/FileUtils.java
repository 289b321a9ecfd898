/*
 * Streams a downloaded response body into a fixed apk file under external storage, creating the
 * directory if needed, and returns that file.
 */
package com.b5m.b5c.utils;

import android.os.Environment;

import com.squareup.okhttp.Response;
import com.system.library.other.helper.SysFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 把下载的安装包存到外部存储(安装程序可读)
     *
     * @return 保存的文件
     */
    public static File saveFile(Response response) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), SysFileHelper.APK_FILE_DIR);
        // Throws only when the directory is absent and cannot be created.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The name is fixed, so each download overwrites the previous file.
        File file = new File(dir, "b5c.apk");
        // try-with-resources closes both the body stream and the file even when a read or write
        // throws.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // Only the count read in each pass is written, so a short last read adds no stale
            // bytes.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return file;
    }
}
