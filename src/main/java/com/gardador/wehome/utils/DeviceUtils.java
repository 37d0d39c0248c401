/*
 * Reads the app's own version from the package manager and the device's ANDROID_ID, both through
 * the MyApplication instance.
 */
package com.gardador.wehome.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.gardador.wehome.application.MyApplication;

/**
 * App version and device id.
 */
public class DeviceUtils {

    /**
     * type 1: the version name (e.g. "2.3.0"); type 2: the version code as text.
     */
    public static String getAppVersion(int type) {
        MyApplication app = MyApplication.getInstance();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            // Any type other than 1 returns the version code, so 0 or 3 also give the code. A
            // failed lookup of the app's own package gives "".
            return type == 1 ? info.versionName : String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The device's ANDROID_ID. */
    public static String getDeviceId() {
        return Settings.Secure.getString(MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
