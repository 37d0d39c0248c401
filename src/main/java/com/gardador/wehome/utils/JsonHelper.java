/*
 * Wraps one Gson instance so that malformed or mismatched JSON logs a debug line and gives null
 * instead of throwing; parse and parseJson only forward to fromJson.
 */
package com.gardador.wehome.utils;

import com.google.gson.Gson;

/**
 * The JSON parser behind MyApplication.helper. Callers use three names for the same parse; each
 * returns null when the text does not fit the class, and callers test for that.
 */
public class JsonHelper {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            Logger.logDebug("json: " + e);
            return null;
        }
    }

    public <T> T parse(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public <T> T parseJson(String json, Class<T> cls) {
        return fromJson(json, cls);
    }
}
