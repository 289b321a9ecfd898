/*
 * Format checks for mobile numbers and email addresses; both return false for null.
 */
package com.b5m.b5c.utils.helper;

import java.util.regex.Pattern;

/**
 * 字符串格式检查
 */
public class StringHelper {

    /**
     * A 1, then a digit from 3 to 9, then nine digits: 13900000000 matches, and 12900000000 fails
     * on the second digit.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** 11位手机号 **/
    public static boolean isMobileNO(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }
}
