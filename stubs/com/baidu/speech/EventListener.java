// Stand-in for the Baidu speech SDK (com.baidu.speech, native ASR engine): EventListener, written from this project's callers.
package com.baidu.speech;

public interface EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length);
}
