package com.gardador.wehome.utils;

import android.os.Handler;
import android.os.Looper;

import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.User;
import com.gardador.wehome.callback.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's backend calls.
 *
 * Server setting: the Java system property "wehome.server", an origin such as http://127.0.0.1:8080.
 * When set, every request made through client() goes to that origin with its path and query kept
 * (resolve); when unset, URLs stay as written. OkGo, Glide, the app WebSocket and these calls all
 * use client().
 *
 * Wire format: form field "data" = DesUtils.encrypt(JSON of the params, plus "uid" of the saved user
 * and "homeid" of the current home (MyApplication.gNum) when the caller sent none); the reply
 * {"data": encrypted} decrypts to {"type":200,"msg":..,"data":..}.
 * postDirect (the face check) sends the params as plain JSON and reads that envelope in the clear.
 * onSuccess gets the decrypted envelope when type is 200. Otherwise onError gets the envelope's type
 * as text ("1" = the account has not bought the service, LoginActivity), or "-1" when no envelope
 * came back; a non-empty msg is shown as a toast, since the callers' onError bodies show nothing.
 * Callbacks run on the main thread; cancelAll drops the calls in flight without calling back.
 */
public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().dns(new IPv4FirstDns()).addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    return chain.proceed(request.newBuilder().url(resolve(request.url().toString())).build());
                }
            }).build();
        }
        return client;
    }

    public static String resolve(String url) {
        String server = System.getProperty("wehome.server");
        int scheme = url == null ? -1 : url.indexOf("://");
        if (server == null || server.isEmpty() || scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }

    public static void post(Map<?, ?> params, String url, ResultCallback callback) {
        postForm(params, url, callback);
    }

    public static void request(Map<?, ?> params, String url, ResultCallback callback) {
        postForm(params, url, callback);
    }

    public static void postJson(Object params, String url, ResultCallback callback) {
        postForm(params, url, callback);
    }

    public static void postRequest(Map<?, ?> params, String url, ResultCallback callback) {
        postForm(params, url, callback);
    }

    public static void sendRequest(Map<?, ?> params, String url, ResultCallback callback) {
        postForm(params, url, callback);
    }

    public static void postSetting(Map<?, ?> params, String url, ResultCallback callback) {
        postForm(params, url, callback);
    }

    public static void postEncryptedWithUid(Map<?, ?> params, String url, ResultCallback callback) {
        postForm(params, url, callback);
    }

    public static void sendFormRequest(Map<?, ?> params, String url, ResultCallback callback) {
        postForm(params, url, callback);
    }

    public static void postDeviceRequest(Map<?, ?> params, String url, ResultCallback callback) {
        postForm(params, url, callback);
    }

    public static void postNb(Map<?, ?> params, String url, ResultCallback callback) {
        postForm(params, url, callback);
    }

    public static void postEncryptedWithUser(Map<?, ?> params, String url, ResultCallback callback) {
        postForm(params, url, callback);
    }

    public static void requestJson(JSONObject params, String url, ResultCallback callback) {
        postForm(params, url, callback);
    }

    public static void requestParams(Map<?, ?> params, String url, ResultCallback callback) {
        postForm(params, url, callback);
    }

    public static void postForm(Object params, String url, ResultCallback callback) {
        FormBody body = new FormBody.Builder().add("data", DesUtils.encrypt(withUid(params).toString())).build();
        send(new Request.Builder().url(url).post(body), false, callback);
    }

    public static void get(Map<?, ?> params, String url, ResultCallback callback) {
        HttpUrl httpUrl = HttpUrl.get(url).newBuilder()
                .addQueryParameter("data", DesUtils.encrypt(withUid(params).toString())).build();
        send(new Request.Builder().url(httpUrl), false, callback);
    }

    public static void postDirect(Map<?, ?> params, String url, ResultCallback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), toJson(params).toString());
        send(new Request.Builder().url(url).post(body), true, callback);
    }

    public static void cancelAll() {
        List<Call> calls = new ArrayList<>(client().dispatcher().queuedCalls());
        calls.addAll(client().dispatcher().runningCalls());
        for (Call call : calls) {
            if (call.request().tag() == HttpUtils.class) {
                call.cancel();
            }
        }
    }

    public static void cancelRequests() {
        cancelAll();
    }

    private static JSONObject toJson(Object params) {
        JSONObject json = new JSONObject();
        try {
            if (params instanceof JSONObject) {
                json = new JSONObject(params.toString());
            } else if (params != null) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                    json.put(String.valueOf(entry.getKey()), JSONObject.wrap(entry.getValue()));
                }
            }
        } catch (JSONException e) {
            Logger.logDebug("params: " + e);
        }
        return json;
    }

    private static JSONObject withUid(Object params) {
        JSONObject json = toJson(params);
        User user = AppDataUtils.getUser();
        try {
            if (user != null && !json.has("uid")) {
                json.put("uid", user.getData().getUid());
            }
            if (MyApplication.gNum != 0 && !json.has("homeid") && !json.has("homeId")) {
                json.put("homeid", MyApplication.gNum);
            }
        } catch (JSONException e) {
            Logger.logDebug("uid: " + e);
        }
        return json;
    }

    private static void send(Request.Builder request, final boolean plain, final ResultCallback callback) {
        client().newCall(request.tag(HttpUtils.class).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logDebug(call.request().url() + ": " + e);
                deliver(call, null, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String envelope = null;
                try {
                    String body = response.body().string();
                    envelope = plain ? body : DesUtils.decrypt(new JSONObject(body).getString("data"));
                } catch (Exception e) {
                    Logger.logDebug(call.request().url() + ": " + e);
                }
                deliver(call, envelope, callback);
            }
        });
    }

    private static void deliver(final Call call, final String envelope, final ResultCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(envelope);
                } catch (Exception e) {
                    // no envelope: type -1 below
                }
                int type = json == null ? -1 : json.optInt("type", -1);
                if (type == 200) {
                    callback.onSuccess(envelope);
                    return;
                }
                String msg = json == null ? "" : json.optString("msg");
                if (!msg.isEmpty()) {
                    ToastUtils.showToast(msg);
                }
                callback.onError(String.valueOf(type));
            }
        });
    }
}
