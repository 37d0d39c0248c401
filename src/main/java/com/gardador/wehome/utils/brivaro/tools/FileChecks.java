/*
 * Small file helpers: an existence test, a folder listing that never returns null, and a
 * stream-to-file save that reports success as a boolean.
 */
package com.gardador.wehome.utils.brivaro.tools;

import com.gardador.wehome.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileChecks {

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /** Names in the folder; empty if it is not a readable folder. */
    public static String[] listFiles(String dir) {
        String[] names = new File(dir).list();
        // File.list returns null for a path that is not a folder or on an I/O error; returning an
        // empty array spares callers a null check.
        return names != null ? names : new String[0];
    }

    /** Writes the stream to path, creating its folder; false if that fails. */
    public static boolean saveStream(String path, InputStream in) {
        File file = new File(path);
        // If the folder cannot be created, opening the file throws and the method returns false.
        file.getParentFile().mkdirs();
        try {
            FileUtils.copy(in, new FileOutputStream(file));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is removed so that a later existence check does not treat it as
            // complete.
            file.delete();
            return false;
        }
    }
}
