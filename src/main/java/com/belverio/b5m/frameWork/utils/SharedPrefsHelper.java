/*
 * Reads and writes typed values in one private SharedPreferences file reached through the
 * application instance. get picks the typed getter from the runtime class of the default value,
 * and put picks the typed putter from the value's class, storing any other type as its toString
 * text. Each write is committed synchronously.
 */
package com.belverio.b5m.frameWork.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.system.library.SysCoreApplication;

/**
 * 应用的SharedPreferences: 值按默认值的类型存取
 */
public class SharedPrefsHelper {

    private static final String PREFS_NAME = "b5c_prefs";

    private static SharedPreferences prefs() {
        return SysCoreApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return key的值, 类型与defaultValue相同; 没有时为defaultValue
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences prefs = prefs();
        Object value;
        if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defaultValue);
        } else {
            // Any default that is not Integer, Boolean, Long or Float is cast to String, so
            // another type throws ClassCastException; a null default also lands here and is read
            // as a string.
            value = prefs.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    /**
     * 按value的类型保存(String, Integer, Boolean, Long, Float)
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes on the calling thread and returns only after the write finishes.
        editor.commit();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).commit();
    }
}
