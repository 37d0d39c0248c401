// Stand-in for the Baidu speech SDK (com.baidu.speech, native ASR engine): EventManagerFactory, written from this project's callers.
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new AsrEngine();
    }
}
