/*
 * Two static helpers: an MD5 hex digest and a raw append to a fixed dump path.
 */
package com.evmevex.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives 0..255 and %02x pads to two digits, so 10 becomes "0a" and the
                // result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // The Java platform must provide MD5 and UTF-8, so this wrap is not expected to fire.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Appends len bytes of data to /sdcard/publicVideoPlayer/play.wav (the demo's dump file).
     */
    public static void playWavWrite(byte[] data, int len) {
        FileOutputStream out = null;
        try {
            // true opens the file in append mode, so each call adds raw bytes; no WAV header is
            // written here.
            out = new FileOutputStream("/sdcard/publicVideoPlayer/play.wav", true);
            out.write(data, 0, len);
        } catch (IOException e) {
            // A missing directory or a write error is printed, and the data is dropped.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
