// Stand-in for OkGo 3 (com.lzy.okgo.callback.AbsCallback): callback with an empty onError, written from this project's callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onError(Response<T> response) {
    }
}
