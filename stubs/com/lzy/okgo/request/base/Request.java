// Stand-in for OkGo 3 (com.lzy.okgo.request.base.Request): self-typed request builder run on OkGo's client, written from this project's callers.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final Map<String, List<String>> urlParams = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** isReplace (default true) drops earlier values of the key; false adds another one. */
    public R params(String key, String value, boolean... isReplace) {
        List<String> values = urlParams.get(key);
        if (values == null || isReplace.length == 0 || isReplace[0]) urlParams.put(key, values = new ArrayList<>());
        values.add(value);
        return (R) this;
    }

    protected abstract okhttp3.Request generateRequest();

    /**
     * Sends the request asynchronously; onSuccess gets the converted body of a 2xx reply, onError
     * gets an empty response for any other status, an I/O failure or a failed conversion. Both run
     * on the main looper.
     */
    public void execute(final Callback<T> callback) {
        OkGo.getInstance().getOkHttpClient().newCall(generateRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                T body = null;
                boolean ok = false;
                try {
                    if (response.isSuccessful()) {
                        body = callback.convertResponse(response);
                        ok = true;
                    }
                } catch (Throwable ignored) {
                } finally {
                    response.close();
                }
                deliver(callback, body, ok);
            }
        });
    }

    private static <T> void deliver(final Callback<T> callback, T body, final boolean ok) {
        final Response<T> response = new Response<>(body);
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.onSuccess(response);
                else callback.onError(response);
            }
        });
    }
}
