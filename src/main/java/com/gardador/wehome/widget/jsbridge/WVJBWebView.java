/*
 * Routes calls both ways through one JavascriptInterface method and evaluateJavascript. Outgoing
 * calls become JSON in callHandler and pass through dispatch, which holds them in startupQueue
 * until the first injectBridge and afterwards evaluates them in the page. Text from the page is
 * moved to the main looper. receive then sends it either to a pending Java callback, matched by
 * responseId, or to a registered handler, whose reply goes back through dispatch.
 */
package com.gardador.wehome.widget.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An X5 WebView with a WebViewJavascriptBridge: the page's window.WebViewJavascriptBridge gets
 * registerHandler(name, fn(data, responseCallback)) and callHandler(name, data, fn(response)), and
 * the app registers and calls handlers the same way from Java. Messages are JSON: {handlerName,
 * data, callbackId} for a call and {responseId, responseData} for a reply. The bridge script is put
 * into each page by BridgeWebViewClient; calls made before that wait and go out once it is in.
 */
public class WVJBWebView extends WebView {

    /**
     * Page-side half of the bridge. The leading check makes repeat injection a no-op. At the end
     * the script runs and clears any functions the page parked in window.WVJBCallbacks before the
     * bridge existed.
     */
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0;"
            + "function send(m){WVJBInterface.notice(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,f){if(typeof d=='function'){f=d;d=null;}var m={handlerName:n,data:d};"
            + "if(f){m.callbackId='js_cb_'+(++uid);callbacks[m.callbackId]=f;}send(m);},"
            + "_handleMessageFromJava:function(m){if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];"
            + "if(c)c(m.responseData);return;}var h=handlers[m.handlerName];if(h)h(m.data,function(r){"
            + "if(m.callbackId)send({responseId:m.callbackId,responseData:r});});}};"
            + "var cbs=window.WVJBCallbacks;delete window.WVJBCallbacks;"
            + "if(cbs)for(var i=0;i<cbs.length;i++)cbs[i](window.WebViewJavascriptBridge);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Pending replies keyed by the callbackId sent out; an entry is removed when its response
     * arrives, so each callback fires at most once.
     */
    private final Map<String, ResponseCallback> callbacks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Non-null only until the first injectBridge; null afterwards means dispatch sends at once.
     */
    private List<JSONObject> startupQueue = new ArrayList<>();
    private int uid;

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void notice(final String message) {
                // JavascriptInterface methods are called off the main thread; posting hands the
                // message to the main looper, where the maps are read and evaluateJavascript is
                // called.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        receive(message);
                    }
                });
            }
        }, "WVJBInterface");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void callHandler(String name, Object data, ResponseCallback callback) {
        try {
            // org.json drops a key put with a null value, so a call without data reaches the page
            // with data undefined.
            JSONObject message = new JSONObject().put("handlerName", name).put("data", data);
            if (callback != null) {
                String id = "java_cb_" + (++uid);
                callbacks.put(id, callback);
                message.put("callbackId", id);
            }
            dispatch(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Puts the bridge script into the loaded page and sends the calls that waited for it. */
    void injectBridge() {
        // The script guards itself, so injecting again into an already bridged page keeps its
        // registered handlers.
        evaluateJavascript(BRIDGE_JS, null);
        List<JSONObject> queued = startupQueue;
        // Cleared before the loop, so each queued message goes straight to the page in dispatch
        // instead of back into the queue.
        startupQueue = null;
        if (queued != null) {
            for (JSONObject message : queued) {
                dispatch(message);
            }
        }
    }

    private void dispatch(JSONObject message) {
        if (startupQueue != null) {
            startupQueue.add(message);
        } else {
            // The JSON text is a JavaScript object literal. If the page has no bridge yet, as on a
            // new page after the first injection, the message is parked in WVJBCallbacks and
            // delivered on the next tick after the script runs.
            evaluateJavascript("(function(m){if(window.WebViewJavascriptBridge){WebViewJavascriptBridge._handleMessageFromJava(m);}"
                    + "else{(window.WVJBCallbacks=window.WVJBCallbacks||[]).push(function(b){"
                    + "setTimeout(function(){b._handleMessageFromJava(m);},0);});}})(" + message + ");", null);
        }
    }

    private void receive(String json) {
        try {
            JSONObject message = new JSONObject(json);
            // With a null fallback, a message without responseId reads as a call from the page.
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                ResponseCallback callback = callbacks.remove(responseId);
                if (callback != null) {
                    callback.onResponse(message.opt("responseData") != null ? message.opt("responseData") : JSONObject.NULL);
                }
                return;
            }
            BridgeHandler handler = handlers.get(message.optString("handlerName"));
            if (handler == null) {
                // A call for an unregistered name is dropped, and the page's callback, if any, is
                // never answered.
                return;
            }
            final String callbackId = message.optString("callbackId", null);
            handler.handle(message.opt("data") != null ? message.opt("data") : JSONObject.NULL, new ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    // The page only expects a reply when it sent a callbackId; otherwise the
                    // handler's response is discarded.
                    if (callbackId != null) {
                        try {
                            dispatch(new JSONObject().put("responseId", callbackId).put("responseData", data));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface BridgeHandler {
        void handle(Object data, ResponseCallback callback);
    }

    public interface ResponseCallback {
        void onResponse(Object data);
    }
}
