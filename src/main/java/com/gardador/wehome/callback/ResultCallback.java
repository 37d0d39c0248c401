/*
 * Callback pair for HttpUtils.request: raw reply text, or an error message.
 */
package com.gardador.wehome.callback;

public interface ResultCallback {
    void onSuccess(String result);

    void onError(String errmsg);
}
