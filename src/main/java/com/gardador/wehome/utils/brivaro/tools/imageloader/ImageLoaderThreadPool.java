/*
 * Runs image requests on one process-wide fixed pool. Each task makes sure the cache file exists,
 * decodes it off the main thread and posts the bitmap to the main thread. Callers set the view's
 * tag before loadImage and change it when the view is reused, so late results for an old row are
 * dropped. A cache file is never refreshed once it exists.
 */
package com.gardador.wehome.utils.brivaro.tools.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.brivaro.tools.FileChecks;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads pictures into ImageViews on a few worker threads: from the local cache file if present,
 * otherwise downloaded into it first (from the URL after the server setting, HttpUtils.resolve).
 * With LIFO the newest request runs first, so the rows on screen load before those scrolled past.
 * A result is set only while the view's tag still equals the tag of the request.
 */
public class ImageLoaderThreadPool {

    public enum Type {
        LIFO
    }

    private static ImageLoaderThreadPool instance;
    private final ThreadPoolExecutor executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    private ImageLoaderThreadPool(int threads) {
        // Core and maximum size are both threads and the deque is unbounded, so the pool never
        // grows past that count. Overriding offer with offerFirst puts each new task at the head,
        // where workers take from: if A, B and C are queued while all workers are busy, they run
        // as C, B, A.
        executor = new ThreadPoolExecutor(threads, threads, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>() {
            @Override
            public boolean offer(Runnable r) {
                return offerFirst(r);
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls build only one pool; later calls return that
     * pool whatever threads and type they pass.
     */
    public static synchronized ImageLoaderThreadPool getInstance(int threads, Type type) {
        if (instance == null) {
            instance = new ImageLoaderThreadPool(threads);
        }
        return instance;
    }

    public void loadImage(final String url, final ImageView imageView, final String cachePath, final Object tag) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!new File(cachePath).exists()) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.resolve(url)).openConnection();
                        // On a non-200 reply or a failed save nothing is posted and the view keeps
                        // its current image. Because saveStream deletes partial files, the next
                        // request downloads again.
                        if (conn.getResponseCode() != 200 || !FileChecks.saveStream(cachePath, conn.getInputStream())) {
                            return;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Decoding happens on the worker; a file that is not a picture decodes to null and
                // is skipped below.
                final Bitmap bitmap = BitmapFactory.decodeFile(cachePath);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // tag must not be null, since equals is called on it.
                        if (bitmap != null && tag.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
