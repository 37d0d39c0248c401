/*
 * Wraps one Baidu EventManager. start sends the parameters as JSON, stop ends listening, and
 * release cancels the session and detaches the listener, after which no events reach this object.
 * onEvent turns final recognition results into EventBus posts and forwards each event to the
 * optional handler.
 */
package com.gardador.wehome.utils.speech;

import android.content.Context;
import android.os.Handler;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.bean.VoiceBean;
import com.gardador.wehome.utils.speech.config.RecognizerConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Drives the Baidu speech recogniser ("asr" event manager). Each final result is posted on
 * EventBus as a VoiceBean {type: 200, msg: text}; the config's handler, if set, also gets every
 * event name and final text.
 */
public class ServiceClient implements EventListener {

    private final EventManager asr;
    private final Handler handler;

    public ServiceClient(Context context, RecognizerConfig config) {
        handler = config.getHandler();
        asr = EventManagerFactory.create(context, "asr");
        // The listener is registered in the constructor, so events can arrive as soon as start is
        // sent.
        asr.registerListener(this);
    }

    public void start(Map<String, Object> params) {
        asr.send("asr.start", new JSONObject(params).toString(), null, 0, 0);
    }

    public void stop() {
        asr.send("asr.stop", null, null, 0, 0);
    }

    public void release() {
        asr.send("asr.cancel", null, null, 0, 0);
        asr.unregisterListener(this);
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        String text = null;
        // Only partial events whose result_type is final_result yield text; intermediate results
        // and all other events carry none.
        if ("asr.partial".equals(name) && params != null) {
            try {
                JSONObject result = new JSONObject(params);
                if ("final_result".equals(result.optString("result_type"))) {
                    text = result.getString("best_result");
                    JSONObject bean = new JSONObject().put("type", 200).put("msg", text);
                    // The bean is built as JSON and parsed with Gson, so VoiceBean's fields are
                    // filled by matching names.
                    EventBus.getDefault().post(MyApplication.gson.fromJson(bean.toString(), VoiceBean.class));
                }
            } catch (JSONException e) {
                // A malformed payload is logged, and the handler below still gets the event name.
                LogHelper.error("ServiceClient", params);
            }
        }
        if (handler != null) {
            // The message's what is 0; its obj is the final text when there is one and the event
            // name otherwise.
            handler.obtainMessage(0, text != null ? text : name).sendToTarget();
        }
    }
}
