/*
 * Hashes bytes with MD5 into 32 lowercase hex characters; if MD5 is unavailable, the result is
 * empty.
 */
package com.system.library.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p>
 *    加密工具
 * </p>
 */
public class SysEnctryptUtil {

    /**
     * @return data的MD5, 32位小写十六进制
     */
    public static String makeMd5Sum(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask makes a negative byte such as -1 print as ff, and %02x pads 10 to 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
