/*
 * Runs a blocking capture loop on its own thread: start() opens the recorder, each full read
 * becomes a Message with what=0 sent to the handler, and pause() ends the loop, after which the
 * recorder is released. setHandlers must be called before start().
 */
package com.evmevex.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import com.evmevex.qysdk.implement.QYBase;

/**
 * Talk: records the microphone as 8 kHz mono 16-bit PCM and hands each 640-byte frame to the
 * handler (msg.obj = byte[]) until pause().
 */
public class RecordThreadV4 extends Thread {
    /**
     * 640 bytes is 320 16-bit samples, which is 40 ms at 8000 Hz.
     */
    private static final int FRAME = 640;
    private Handler handler;
    private volatile boolean paused = false;

    public void setHandlers(Handler handler, QYBase player) {
        this.handler = handler;
    }

    public void pause() {
        // Takes effect only after the read in progress returns; the thread then stops and releases
        // the recorder.
        paused = true;
    }

    @Override
    public void run() {
        // At least one frame, or more if the device's minimum buffer is larger.
        int size = Math.max(FRAME, AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        recorder.startRecording();
        while (!paused) {
            // A new array for each frame, so the handler keeps its own copy and later reads do not
            // overwrite it.
            byte[] frame = new byte[FRAME];
            int read = recorder.read(frame, 0, FRAME);
            // Short reads are dropped; a negative result, which is an error code, ends the loop.
            if (read == FRAME) {
                handler.obtainMessage(0, frame).sendToTarget();
            } else if (read < 0) {
                break;
            }
        }
        recorder.stop();
        recorder.release();
    }
}
