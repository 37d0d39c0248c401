/*
 * Exposes getSecret as a native method; the static block loads the myutils library when the class
 * initializes.
 */
package com.gardador.wehome.utils;

public class JNIUtils {

    static{
        System.loadLibrary("myutils");
    }
    public native String getSecret();
}
