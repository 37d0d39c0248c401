/*
 * Saves a Bitmap as a JPEG at quality 100 and asks the media scanner to index it. An error opening
 * or writing the file is printed and ends the method before the scan broadcast.
 */
package com.evmevex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AndroidEnv {

    /**
     * Writes the bitmap as dir + name + ".jpg" (dir ends with '/') and tells the media scanner,
     * so it shows in the gallery.
     */
    public static void saveImageToGallery(Context context, String dir, Bitmap bitmap, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result is ignored; a folder that cannot be created shows up as a
            // FileOutputStream failure below.
            folder.mkdirs();
        }
        // File(folder, name) adds the separator itself, so a trailing slash in dir is not needed.
        File file = new File(folder, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // 100 is the top of the 0..100 quality range; compress's boolean result is ignored, so
            // a failed compress still leads to the scan broadcast.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when the file was opened and no IOException occurred.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
