/*
 * Keeps one MediaRecorder for voice messages and one MediaPlayer for playback. startRecording
 * creates a fresh timestamped file in the cache folder and starts AMR-NB capture into it.
 * stopRecording stops and releases the recorder, then passes that file to the listener set through
 * setRecordListener. A non-null recorder means a recording is running, which turns repeated starts
 * or stops into no-ops. play replaces any earlier player with a new one for the given path.
 */
package com.gardador.wehome.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.gardador.wehome.application.MyApplication;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message from the microphone to an AMR file in the cache folder and plays a
 * recording back; the listener gets the file when recording stops.
 */
public class AudioRecorder {

    private static AudioRecorder instance;
    /**
     * Non-null only between a successful startRecording and the matching stopRecording; the null
     * checks use it as the in-progress flag.
     */
    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * The latest recording's file, created in startRecording and handed to the listener in
     * stopRecording.
     */
    private File file;
    private RecordListener listener;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        if (recorder != null) {
            return;
        }
        // The millisecond time in the name gives each recording its own file, which is created
        // empty here before capture starts.
        file = FileUtils.getOrCreateFile(FileUtils.getCachePath(MyApplication.getInstance()) + "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, start. A call out of order throws IllegalStateException, which the
            // RuntimeException branch catches.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Releasing and clearing the recorder lets the next startRecording try again and makes
            // stopRecording do nothing; the empty file created above stays.
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was captured (a press too short); the file is then empty.
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        // Reached even when stop threw, so the listener can receive a file that holds no audio.
        if (listener != null && file.exists()) {
            listener.onRecordFinished(file);
        }
    }

    public void play(String path) {
        // Only the newest player is kept; the previous one is released whether or not it is still
        // playing.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare blocks the calling thread until the source is ready to play.
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface RecordListener {
        void onRecordFinished(File audioFile);
    }
}
