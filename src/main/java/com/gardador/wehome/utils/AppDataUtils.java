/*
 * Static helpers around the app's stored state. The User and Weather objects are serialized to
 * strings and kept in the shared preference file under "user_info" and "weather_info", and each
 * getter returns null when nothing is stored. The home id is an int in the same file. Other
 * helpers take eight-character codes from md5 hashes, query the package manager and truncate
 * millisecond timestamps. encryptString and decryptString transform strings byte by byte with a
 * key plus Base64, and each undoes the other only because it calls the opposite byte routine.
 */
package com.gardador.wehome.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.AccountInfo;
import com.gardador.wehome.bean.InitBean;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.bean.Weather;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class AppDataUtils {

    /**
     * Key bytes for both byte transforms. It must be non-empty, since each byte reads key[i %
     * key.length]. Changing it means strings produced earlier no longer decode.
     */
    public static String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * Returns null when "user_info" is missing or empty; otherwise the stored string is
     * deserialized back into a User.
     */
    public static User getUser() {
        String str = PreferenceUtils.getString4(MyApplication.getInstance(), "user_info",
                "");
        if (CommonUtils.isEmpty(str)) {
            return null;
        }
        return (User) SerializeUtils.deserialize(str, null);
    }

    /**
     * Same read path as getUser, under "weather_info".
     */
    public static Weather getWeather() {
        String str = PreferenceUtils.getString4(MyApplication.getInstance(), "weather_info",
                "");
        if (CommonUtils.isEmpty(str)) {
            return null;
        }
        return (Weather) SerializeUtils.deserialize(str, null);
    }

    /**
     * Serializes the whole User and commits it synchronously, overwriting any earlier value.
     */
    public static void saveUser(User user) {
        PreferenceUtils.putString(MyApplication.getInstance(), "user_info",
                SerializeUtils.serialize(user));
    }

    public static void saveWeather(Weather weather) {
        PreferenceUtils.putString(MyApplication.getInstance(),
                "weather_info",
                SerializeUtils.serialize(weather));
    }

    /**
     * Requires a saved user: otherwise getUser returns null and the chained call throws
     * NullPointerException.
     */
    public static int getSmid2() {
        return getUser().getData().getSmid();

    }


    /**
     * Takes the first eight characters of md5 over id and establish joined as text, e.g. id 12 and
     * establish 7 hash the string "127". A null bean gives "".
     */
    public static String buildInitCode(InitBean.DataBean appInfo) {
        if (appInfo == null) {
            return "";
        }
        String str = appInfo.getId() + "" + appInfo.getEstablish();
        String code = CommonUtils.md5(str).substring(0, 8);
        return code;
    }

    /**
     * Same scheme as buildInitCode, over the data's home id and create time; a null AccountInfo
     * gives "".
     */
    public static String buildAccountCode(AccountInfo appInfo) {
        if (appInfo == null) {
            return "";
        }
        String str = appInfo.getData().getHomeId() + "" + appInfo.getData().getCreateTime();
        String code = CommonUtils.md5(str).substring(0, 8);
        return code;
    }

    public static void saveHomeId(int id) {
        PreferenceUtils.putInt(MyApplication.getInstance(), "homeid", id);
    }

    /**
     * Returns 0 when no home id has been saved.
     */
    public static int getHomeId2() {
        return PreferenceUtils.getInt2(MyApplication.getInstance(), "homeid", 0);
    }

    public static boolean isQqInstalled(Context context) {
        //判断QQ
        PackageManager packageManager = context.getPackageManager();
        // Scans every installed package and returns true at the first case-insensitive match with
        // either fixed name. It returns false when the list is null or nothing matches.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite")
                        || pn.equalsIgnoreCase("com.tencent.mobileqq")) {

                    return true;
                }
            }
        }

        return false;
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // True when at least one activity resolves the intent, so callers can check before
        // starting it.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Drops the last three characters of the number's decimal text, e.g. 1234567 becomes 1234 and
     * -1500 becomes -1. Any value of three characters or fewer, such as 999 or -12, returns 0.
     */
    public static long toSeconds(long milliseconds) {
        String milliseconds2 = String.valueOf(milliseconds);
        int length = milliseconds2.length();
        if (length > 3) {
            return Long.valueOf(milliseconds2.substring(0, length - 3));
        }
        return 0;

    }

    /**
     * 加密字符串
     */
    public static String encryptString(String string) {
        // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
        // UTF-8 decode in decryptString. The bytes go through decryptBytes and are then
        // Base64-encoded.
        return Base64.encodeToString(decryptBytes(string.getBytes(), SECRET_KEY.getBytes()), Base64.DEFAULT);
    }

    /**
     * 解密字符串
     */
    public static String decryptString(String string) {
        // Null or empty input gives "". Otherwise the text is Base64-decoded, run through
        // encryptBytes to undo decryptBytes, and read as UTF-8.
        return !CommonUtils.isEmpty(string) ? EncodingUtils.getString(encryptBytes(Base64.decode(string, Base64.DEFAULT), SECRET_KEY.getBytes()), "UTF-8") : "";
    }

    //解密
    public static byte[] encryptBytes(byte[] data, byte[] key) {
        // Works on a copy, so the caller's array stays unchanged.
        byte[] result = new byte[data.length];
        System.arraycopy(data, 0, result, 0,
                data.length);
        // The steps run in reverse order to decryptBytes and byte arithmetic wraps modulo 256, so
        // each byte returns exactly to its value before decryptBytes.
        for (int i = 0; i < result.length; i++) {
            result[i] -= key[(i % key.length)];//减去密钥指定位值
            result[i] -= key.length;//减去密钥长度
            result[i] = (byte) (result[i] ^ 0x24);
        }
        return result;
    }

    //加密
    public static byte[] decryptBytes(byte[] data, byte[] key) {
        BufferedReader reader = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop");
            reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()), 1024);
            reader.readLine();
            reader.close();
        } catch (IOException ignored) {
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
        }

        byte[] result = new byte[data.length];
        System.arraycopy(data, 0, result, 0,
                data.length);
        // Example with a 3-byte key whose first byte is 0x10: input 0x41 XOR 0x24 gives 0x65, plus
        // 0x10 gives 0x75, plus 3 gives 0x78. encryptBytes takes 0x78 back to 0x41.
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (result[i] ^ 0x24);
            result[i] += key[(i % key.length)];
            result[i] += key.length;

        }
        return result;

    }

}
