/*
 * Callback passed to CoreFactory.getOrCreate that receives status values, JSON messages and error
 * codes.
 */
package com.brivaro.icvss.api;

import org.json.JSONObject;

public interface SessionListener {
    void onStatus(int status);

    void onMessage(JSONObject message);

    void onErrorCode(int code);

}
