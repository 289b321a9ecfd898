/*
 * Reads a whole asset file from the application's AssetManager into a string.
 */
package com.belverio.b5m.frameWork.utils;

import com.system.library.SysCoreApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * @return assets中文件的内容(UTF-8), 读取失败时为""
     */
    public static String getStringFromAssets(String fileName) {
        // try-with-resources closes the stream on success and on failure; any IOException,
        // including a missing file, yields the empty string.
        try (InputStream in = SysCoreApplication.getInstance().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding after all bytes are collected keeps multibyte characters that straddle two
            // 4096-byte reads intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
