package com.zenvira.android.util;

import java.util.Hashtable;

/**
 * Values the SDK keeps in memory for the life of the process: the report strategy, the start time
 * of each timed event, the app's package.
 */
public class Constants {
    private static final Hashtable<String, Object> data = new Hashtable<String, Object>();

    public static void putData(String key, Object value) {
        data.put(key, value);
    }

    public static Object getData(String key) {
        return data.get(key);
    }
}
