/*
 * Logging helpers that write debug and error messages under one fixed tag.
 */
package com.evmevex.yuv;

import android.util.Log;

public class Utils {
	
    static String TAG = "DONG_YUV";

    public static void LOGD(String msg){
        Log.d(TAG, msg);
    }

    public static void LOGE(String msg){
        Log.e(TAG, msg);
    }

}
