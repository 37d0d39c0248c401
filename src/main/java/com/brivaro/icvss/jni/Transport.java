package com.brivaro.icvss.jni;

/**
 * Marks the classes that own a native LAN transport handle.
 */
public interface Transport {
}
