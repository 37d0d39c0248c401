/*
 * Measures and empties the internal and external cache folders. getCacheSize adds the recursive
 * sizes of both and formats the total for display, and clearCache deletes what each holds. A null
 * external cache folder counts as zero bytes and is skipped.
 */
package com.gardador.wehome.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheUtils {

    public static String getCacheSize(Context context) {
        return Formatter.formatFileSize(context, size(context.getCacheDir()) + size(context.getExternalCacheDir()));
    }

    public static void clearCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // For a folder, listFiles is non-null, so the folder's own length is replaced by the sum
        // over its children; for a plain file listFiles is null and its length stands.
        long size = file.length();
        File[] children = file.listFiles();
        if (children != null) {
            size = 0;
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    /** Deletes what the folder holds, keeping the folder itself. */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first because File.delete removes a folder only when it is
                // empty.
                delete(child);
                child.delete();
            }
        }
    }
}
