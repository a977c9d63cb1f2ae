/*
 * Thin gate over android.util.Log: each method logs at info priority when logLevel passes its
 * threshold. With logLevel at DEBUG (3), the INFO (4) and ERROR (6) thresholds pass too, so every
 * call logs.
 */
package org.norneto.common.util;

import android.util.Log;

public class LogUtil {
    private static int logLevel = Log.DEBUG;

    public static void info(String tag, String msg) {
        if (logLevel <= Log.DEBUG)
            Log.i(tag, msg);
    }

    public static void infoWithError(String tag, String msg, Throwable tr) {
        if (logLevel <= Log.ERROR)
            Log.i(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        if (logLevel <= Log.INFO)
            Log.i(tag, msg);

    }

    public static void warn(String tag, String msg) {
        if (logLevel <= Log.ERROR)
            Log.i(tag, msg);

    }
}
