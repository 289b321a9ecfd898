/*
 * Loads a string array resource as a fixed-size list; Arrays.asList wraps the array, so add and
 * remove throw.
 */
package com.b5m.b5c.utils;

import android.content.Context;
import android.support.annotation.ArrayRes;

import java.util.Arrays;
import java.util.List;

/**
 * 资源工具
 */
public class ResourceUtil {

    public static List<String> stringArrayToList(Context context, @ArrayRes int id) {
        return Arrays.asList(context.getResources().getStringArray(id));
    }
}
