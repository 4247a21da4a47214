package com.prisarex.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Java end of the pipe to the engine's native side: each value is kept under its key, where the
 * engine reads it.
 */
public class CppPipe {
    private static final Map<String, String> data = new ConcurrentHashMap<String, String>();

    public static void DataSet(String key, String value) {
        data.put(key, value);
    }

    public static String DataGet(String key) {
        return data.get(key);
    }
}
