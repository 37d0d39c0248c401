/*
 * Static helpers that write to Logcat at error level. The debug methods print only while
 * debugEnabled is set, and logLong always prints.
 */
package com.gardador.wehome.utils;

import android.util.Log;

/**
 * 日志工具类
 *
 */
public class Logger {


    public static boolean traceEnabled;
    /**
     * Defaults to false, so logDebug and logDebugTagged print nothing until it is switched on.
     */
    public static boolean debugEnabled;

    public static void logDebug(String msg) {
        if (debugEnabled) {
            if (msg != null) {
                Log.e("wehome", msg);
            }
        }
    }

    public static void logDebugTagged(String tag, String msg) {
        if (debugEnabled) {
            if (msg != null)
                Log.e(tag, msg);
        }
    }


    /**
     * Logcat cuts off long entries, so text over 3072 characters goes out as several entries of at
     * most that length, with the remainder last. A null or empty tag or message prints nothing.
     */
    public static void logLong(String tag, String msg) {
        if (tag != null && tag.length() != 0 && msg != null && msg.length() != 0) {
            int max_str_length = 3072;
            while (msg.length() > max_str_length) {
                String str = msg.substring(0, max_str_length);
                msg = msg.replace(str, "");
                Log.e(tag, str);
            }
            Log.e(tag, msg);
        }
    }

}
