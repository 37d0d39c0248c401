/*
 * Wraps a ServiceClient built with a fresh RecognizerConfig and forwards start, stop and release
 * to it, with start sending the map from buildParams.
 */
package com.gardador.wehome.utils.speech;

import android.content.Context;

import com.gardador.wehome.utils.speech.config.RecognizerConfig;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    protected ServiceClient engine;

    public SpeechRecognizer(Context ctx) {
        engine = engine;
        RecognizerConfig c = new RecognizerConfig();
        engine = new ServiceClient(ctx, c);
    }

    public void start() {
        Map<String, Object> params = buildParams();
        engine.start(params);
    }

    public void stop() {
        engine.stop();
    }

    public void release() {
        engine.release();
    }

    /**
     * Overridable by subclasses; a new map is built on every start, so one call's map never
     * carries into the next.
     */
    protected Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pid", 15373);
        params.put("vad.endpoint-timeout", 0);
        params.put("vad", "dnn");
        return params;
    }
}
