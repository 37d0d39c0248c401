/*
 * Forwards messages to android.util.Log at info or error priority by level name.
 */
package com.gardador.wehome.utils.speech;

public class LogHelper {

    public static void info(String tag, String msg) {
        log("INFO", tag, msg);
    }

    public static void error(String tag, String msg) {
        log("ERROR", tag, msg);
    }

    private static void log(String level, String tag, String msg) {
        // Any level other than INFO or ERROR is dropped.
        if (level.equals("INFO")) {
            android.util.Log.i(tag, msg);
        } else if (level.equals("ERROR")) {
            android.util.Log.e(tag, msg);
        }
    }

}
