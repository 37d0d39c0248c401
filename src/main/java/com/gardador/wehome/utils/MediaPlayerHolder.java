/*
 * Keeps one lazily created MediaPlayer for the process. getPlayer creates it on first use, start
 * and pause act only if it exists, and release frees it and clears the reference so the next
 * getPlayer builds a fresh one.
 */
package com.gardador.wehome.utils;

import android.media.MediaPlayer;

/**
 * 全局共享一个MediaPlayer
 */
public final class MediaPlayerHolder {
    private static MediaPlayer player;

    private MediaPlayerHolder() {
    }

    public static MediaPlayer getPlayer() {
        if (player == null) {
            synchronized (MediaPlayerHolder.class) {
                if (player == null) {
                    player = new MediaPlayer();
                }
            }
        }
        return player;
    }

    /**
     * Does nothing before getPlayer has been called or after release.
     */
    public static void start() {
        if (player != null) {
            player.start();
        }
    }

    public static void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
