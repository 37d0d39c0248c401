/*
 * Streams raw microphone PCM to a callback from a background thread until told to stop.
 * getInstance hands out one shared manager. startRecording builds an AudioRecord and starts a
 * worker thread that reads into a buffer in a loop. stopRecording only clears the volatile flag
 * that the loop polls, so the worker then stops, releases the recorder and ends on its own. A
 * start while the flag is still set is ignored.
 */
package com.gardador.wehome.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Captures microphone PCM (8000 Hz, mono, 16 bit) on its own thread and hands each buffer to the
 * callback, for the door-intercom talk.
 */
public class AudioRecordManager {

    private static final int SAMPLE_RATE = 8000;
    private static AudioRecordManager instance;
    /**
     * Volatile because stopRecording writes it from the caller's thread while the worker reads it
     * on every pass. The worker also clears it in finally, so a start that failed lets a later
     * call try again.
     */
    private volatile boolean recording;

    public static synchronized AudioRecordManager getInstance() {
        if (instance == null) {
            instance = new AudioRecordManager();
        }
        return instance;
    }

    public synchronized void startRecording(final AudioDataCallback callback) {
        if (recording) {
            return;
        }
        // The buffer is at least 640 bytes, which is 320 16-bit mono samples or 40 ms at 8000 Hz.
        // A larger platform minimum wins, and a negative error code from getMinBufferSize also
        // falls back to 640.
        final int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 640);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        // Set before the thread starts, so a second call made before the worker runs still returns
        // early.
        recording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                try {
                    record.startRecording();
                    while (recording) {
                        int read = record.read(buffer, 0, buffer.length);
                        if (read > 0) {
                            // The same buffer is refilled on every read, so the callback must use
                            // or copy the first read bytes before it returns.
                            callback.onAudioData(buffer, read);
                        }
                    }
                    // Stop is reached only when the loop ends normally; release in finally runs on
                    // every path, including an IllegalStateException from startRecording.
                    record.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    recording = false;
                    record.release();
                }
            }
        }, "AudioRecordManager").start();
    }

    public void stopRecording() {
        recording = false;
    }

    public interface AudioDataCallback {
        void onAudioData(byte[] data, int length);
    }
}
