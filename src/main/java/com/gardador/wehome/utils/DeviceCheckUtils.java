/*
 * Tells whether Build.MANUFACTURER matches one maker's name, ignoring case.
 */
package com.gardador.wehome.utils;

import android.os.Build;

/**
 * Which maker's push service the phone has.
 */
public class DeviceCheckUtils {

    public static boolean isHuaweiDevice() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
