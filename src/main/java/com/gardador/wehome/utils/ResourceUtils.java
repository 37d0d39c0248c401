/*
 * Reads display metrics, colours, strings, drawables, assets and layouts through the application
 * instance from MyApplication.getInstance, so callers need no context of their own. It also picks
 * a device icon from a ZigBee device id and zone type. The plain-named methods forward to the
 * numbered ones, and everything resolved through app() uses the application's resources rather
 * than an activity's.
 */
package com.gardador.wehome.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Resources, sizes, layouts and assets through the application context.
 */
public class ResourceUtils {

    private static Context app() {
        return MyApplication.getInstance();
    }

    public static int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5, which becomes 5 px.
        return (int) (dp * app().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(int px) {
        // The same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, which truncates to 3
        // dp.
        return (int) (px / app().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return app().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return app().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getColor2(int id) {
        // ContextCompat chooses the colour lookup that fits the running API level.
        return ContextCompat.getColor(app(), id);
    }

    public static int getColor(int id) {
        return getColor2(id);
    }

    public static Drawable getDrawable2(int id) {
        return ContextCompat.getDrawable(app(), id);
    }

    public static String getString2(int id) {
        return app().getString(id);
    }

    public static String getString(int id) {
        return getString2(id);
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    public static View inflateLayout(int layoutId) {
        return inflateLayout(app(), layoutId);
    }

    public static View inflateLayout(Context context, int layoutId) {
        // With a null parent the root element's layout_ attributes are dropped, so the view gets
        // default layout params when it is added later.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View inflateView(Context context, int layoutId) {
        return inflateLayout(context, layoutId);
    }

    /** Inflated with the list's layout params but not added, e.g. for an empty or header view. */
    public static View inflateLayout(int layoutId, RecyclerView parent) {
        // Passing the list as root keeps the root element's layout_ attributes, which the
        // null-parent overloads lose.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /** A UTF-8 text file from assets ("" if it cannot be read). */
    public static String readAssetText(String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The whole asset is copied into memory before it is decoded, and any failure to open
            // or read it lands in the catch rather than reaching the caller.
            FileUtils.copy(app().getAssets().open(fileName), out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Icon of a ZigBee device: 770/777 temperature and humidity, 10 door contact, 1026 an IAS zone
     * by zone type (0x0D motion, 0x15 contact, 0x28 smoke, 0x2A water, 0x2B gas); others the gateway.
     */
    public static int getDeviceIconRes(String deviceId, int zoneType) {
        // The constants are on the left, so a null deviceId matches nothing and falls through to
        // the gateway icon.
        if ("770".equals(deviceId) || "777".equals(deviceId)) {
            return R.drawable.dev_wenshi_hm;
        }
        if ("10".equals(deviceId)) {
            return R.drawable.dev_menci_hm;
        }
        if ("1026".equals(deviceId)) {
            // A 1026 device with any other zone type leaves the switch and also gets the gateway
            // icon.
            switch (zoneType) {
                case 0x000D:
                    return R.drawable.dev_renti_hm;
                case 0x0015:
                    return R.drawable.dev_menci_hm;
                case 0x0028:
                    return R.drawable.dev_smoke_hm;
                case 0x002A:
                    return R.drawable.dev_water_hm;
                case 0x002B:
                    return R.drawable.dev_keran_hm;
            }
        }
        return R.drawable.dev_gateway;
    }
}
