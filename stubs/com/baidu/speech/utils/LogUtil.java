// Stand-in for the Baidu speech SDK (com.baidu.speech.utils.LogUtil): its error log, written from this project's callers.
package com.baidu.speech.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("BaiduSpeech", msg);
    }
}
