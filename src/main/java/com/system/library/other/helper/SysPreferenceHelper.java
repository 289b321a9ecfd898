/*
 * Static read and write helpers over the app's default SharedPreferences, reached through
 * SysCoreApplication's instance. Strings are Base64-encoded on save and decoded on read, while
 * ints, booleans and longs are stored raw; every write uses commit, which writes synchronously.
 */
package com.system.library.other.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.system.library.SysCoreApplication;

public class SysPreferenceHelper {

    /**
     * Key names offered to callers; nothing in this class uses them itself.
     */
    public static final String COUNT = "count";

    public static final String FIRST_Version = "FIRST_Version";

    public static final String NowTime = "NowTime";


    public static String readStringValue(String name) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysCoreApplication.getInstance());
        // A missing key and a stored empty string both return "" without decoding.
        String ret = prefs.getString(name, "");
        if (!TextUtils.isEmpty(ret)) {
            ret = decode(ret);
        }
        return ret;
    }


    /**
     * @param name 参数
     * @return String
     */
    public static String readStringValue(String name, String defaultStr) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysCoreApplication.getInstance());
        String value = prefs.getString(name, "");
        // defaultStr is returned for a missing key or an empty value, and is never decoded.
        return !TextUtils.isEmpty(value) ? decode(value) : defaultStr;
    }

    /**
     * @param name 参数
     * @return int
     */
    public static int readIntValue(String name) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysCoreApplication.getInstance());
        // 0 for a missing key; a key stored under another type makes getInt throw
        // ClassCastException.
        return prefs.getInt(name, 0);
    }

    public static int readIntValue(String name, int def) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysCoreApplication.getInstance());
        return prefs.getInt(name, def);
    }


    /**
     * @param name 参数
     * @return
     */
    public static boolean readBooleanValue(String name, boolean def) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysCoreApplication.getInstance());
        return prefs.getBoolean(name, def);
    }

    /**
     * @param name 参数
     * @return Long
     */
    public static Long readLongValue(String name) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysCoreApplication.getInstance());
        // 0 when the key is missing, boxed to Long.
        return prefs.getLong(name, 0l);
    }

    /**
     * 保存数据
     *
     * @param name  参数
     * @param value 值
     */
    public static void saveIntValue(String name, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysCoreApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name, value);
        // commit writes synchronously on the calling thread; its boolean result is dropped.
        editor.commit();
    }

    /**
     * 保存数据
     *
     * @param name  参数
     * @param value 值
     */
    public static void saveBooleanValue(String name, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysCoreApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * 保存数据
     *
     * @param name  参数
     * @param value 值
     */
    public static void saveStringValue(String name, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysCoreApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        // A null or empty value writes nothing, so the old value stays; use clear to remove a key.
        if (!TextUtils.isEmpty(value)) {
            editor.putString(name, encode(value));
            editor.commit();
        }
    }

    /**
     * 保存数据
     *
     * @param name  参数
     * @param value 值
     */
    public static void saveLongValue(String name, Long value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysCoreApplication.getInstance());
        SharedPreferences.Editor editor = prefs.edit();
        // value is unboxed here, so it must not be null.
        editor.putLong(name, value);
        editor.commit();
    }

    public static String encode(String enStr) {
        // Uses the platform default charset both here and in decode. Base64.DEFAULT wraps lines
        // and ends with a newline, e.g. "ab" encodes to "YWI=" plus a newline, which decode
        // accepts.
        return Base64.encodeToString(enStr.getBytes(), Base64.DEFAULT);

    }

    public static String decode(String deStr) {
        // A value that is not valid Base64 makes Base64.decode throw IllegalArgumentException,
        // which reaches the callers of the read methods.
        return new String(Base64.decode(deStr, Base64.DEFAULT));

    }


    /**
     * @param name 参数
     * @return
     */
    public static boolean readBooleanValue(String name) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SysCoreApplication.getInstance());
        return prefs.getBoolean(name, false);
    }

    /**
     * @param name 参数
     */
    public static void clear(String name) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SysCoreApplication.getInstance());
        SharedPreferences.Editor editor = pref.edit();
        // Only a present key is removed and committed; a missing one writes nothing.
        if (pref.contains(name)) {
            editor.remove(name);
            editor.commit();
        }
    }

    public static void clearAll() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(SysCoreApplication.getInstance());
        SharedPreferences.Editor editor = pref.edit();
        // Removes every key in the default preferences, including ones written outside this class.
        editor.clear();
        editor.commit();
    }
}
