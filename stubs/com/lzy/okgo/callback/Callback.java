// Stand-in for OkGo 3 (com.lzy.okgo.callback.Callback): converts a reply and receives the outcome, written from this project's callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    /** Runs on the client's thread for a 2xx reply; a throw turns into onError. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
