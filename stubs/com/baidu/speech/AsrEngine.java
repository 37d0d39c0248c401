// Stand-in for the Baidu speech SDK's native ASR engine behind EventManagerFactory.create(context, "asr").
// It records nothing: a test (or caller) puts what the user "says" in heardText; asr.start answers
// asr.ready, and asr.stop reports that text once as a final asr.partial result, then asr.finish and
// asr.exit, all on the calling thread; asr.cancel only answers asr.exit.
package com.baidu.speech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

public class AsrEngine implements EventManager {

    /** What the user says during the next recognition; consumed when it is reported. */
    public static volatile String heardText;

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void send(String name, String params, byte[] data, int offset, int length) {
        if ("asr.start".equals(name)) {
            notify("asr.ready", "{}");
        } else if ("asr.stop".equals(name)) {
            String text = heardText;
            heardText = null;
            if (text != null) {
                try {
                    notify("asr.partial", new JSONObject().put("result_type", "final_result").put("best_result", text)
                            .put("results_recognition", new JSONArray().put(text)).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            notify("asr.finish", "{\"error\":0}");
            notify("asr.exit", "{}");
        } else if ("asr.cancel".equals(name)) {
            notify("asr.exit", "{}");
        }
    }

    private void notify(String name, String params) {
        for (EventListener listener : listeners) {
            listener.onEvent(name, params, null, 0, 0);
        }
    }
}
