/*
 * Writes one string preference under the key leave_msg_url; each save replaces the URL stored
 * before.
 */
package com.gardador.wehome.utils;

import com.gardador.wehome.application.MyApplication;

/**
 * Keeps the URL of the last uploaded voice message in the preferences.
 */
public class UrlStore {

    public static void save(String url) {
        PreferenceUtils.putString(MyApplication.getInstance(), "leave_msg_url", url);
    }
}
