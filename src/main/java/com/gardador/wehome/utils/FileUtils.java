/*
 * Builds the app's folder paths and works with files, Uris and bitmaps. Every folder getter goes
 * through dir, which calls mkdirs on each call and appends "/", so callers can add a file name
 * directly. Many public methods are plain aliases that return the same result as another. getPath
 * turns a picked Uri into a readable path, copying the content into the cache when no path is
 * known. compressImage, captureView and scanFile deal with images once they are written.
 */
package com.gardador.wehome.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.NestedScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders under external storage "wehome/" (the download folder is the one ApkDownloader
 * gives DownloadManager), per-app cache folders, file names and Uri/bitmap helpers. Folder getters
 * create the folder and end with "/".
 */
public class FileUtils {

    public static String getExternalRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** External storage "wehome" folder, without a trailing "/". */
    public static String getRootPath() {
        return getExternalRoot() + "/wehome";
    }

    private static String dir(String path) {
        // mkdirs also returns false when the folder already exists, so its result is not used.
        new File(path).mkdirs();
        return path + "/";
    }

    public static String getBaseDir() {
        return dir(getRootPath());
    }

    /** Photos picked, taken or cropped for the user's head image, reports and repairs. */
    public static String getImageDir() {
        return dir(getRootPath() + "/image");
    }

    /**
     * Alias of getImageDir, as is getPictureDir below.
     */
    public static String getImagePath() {
        return getImageDir();
    }

    public static String getPictureDir() {
        return getImageDir();
    }

    /** Camera snapshots and the user's face photo; SLFileActivity lists this folder. */
    public static String getPhotoDir() {
        return dir(getRootPath() + "/photo");
    }

    /**
     * getMediaDir and getSdcardPath both return the photo folder.
     */
    public static String getMediaDir() {
        return getPhotoDir();
    }

    public static String getSdcardPath() {
        return getPhotoDir();
    }

    public static String getVideoDir() {
        return dir(getRootPath() + "/video");
    }

    public static String getDownloadDir() {
        return dir(getRootPath() + "/download");
    }

    public static String getDownloadPath() {
        return getDownloadDir();
    }

    public static String getFileDir() {
        return dir(getRootPath() + "/file");
    }

    /** The app's own files folder on external storage. */
    public static String getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and then the
        // internal files folder is used. Unlike the getters above, this path has no trailing "/".
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** The app's cache folder; CacheUtils.clearCache empties it. */
    public static String getCachePath(Context context) {
        // Subfolders made under it, such as ring and alarm below, are removed too by
        // CacheUtils.clearCache, which deletes recursively.
        return dir(context.getCacheDir().getAbsolutePath());
    }

    /** Cached cat-eye visitor pictures. */
    public static String getRingImagePath(Context context) {
        return dir(context.getCacheDir().getAbsolutePath() + "/ring");
    }

    /** Cached cat-eye alarm pictures. */
    public static String getAlarmImagePath(Context context) {
        return dir(context.getCacheDir().getAbsolutePath() + "/alarm");
    }

    public static boolean ensureDir(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs alone would return false for a folder that
        // already exists.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDir(String path) {
        return ensureDir(path);
    }

    public static void createDirectory(String path) {
        ensureDir(path);
    }

    public static void makeDirs(String path) {
        ensureDir(path);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    /** The file at path, created empty (with its folder) if missing. */
    public static File getOrCreateFile(String path) {
        File file = new File(path);
        try {
            ensureDir(file.getParent());
            // createNewFile leaves an existing file untouched, so a repeated path keeps its old
            // contents.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static File createFile(String path) {
        return getOrCreateFile(path);
    }

    /** "IMG_" + the current time + ".jpg". */
    public static String createImageFileName() {
        // Two calls within the same millisecond return the same name.
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    public static String createPictureName() {
        return createImageFileName();
    }

    public static String generateFileName() {
        return createImageFileName();
    }

    public static String newPhotoFileName() {
        return createImageFileName();
    }

    public static String getPhotoFileName() {
        return createImageFileName();
    }

    /**
     * The file path behind a file: or content: Uri; content the resolver has no path for is copied
     * into the cache folder first.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // A file: Uri carries the path directly.
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            try {
                // A null cursor, an empty result or a null DATA value all fall through to copying
                // the content.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // The copy gets an IMG_ name in the cache folder, whatever the content type, and is
        // removed when the cache is cleared.
        File copy = new File(getCachePath(context), createImageFileName());
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            copy(in, new FileOutputStream(copy));
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Callers receive null when the content cannot be copied.
            return null;
        }
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /** Copies in to out and closes both. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of stream; n may be less than the buffer size, so only n
            // bytes are written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Scales the image at path down to at most 1280 px on its longer side and writes it as JPEG
     * (quality 80) next to it, returning the new file; the original is returned if it cannot be
     * read.
     */
    public static File compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height and returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles until the longer side fits. Trace for a 4000x3000 image: 4000 at
        // 1 and 2000 at 2 are too large, 1000 at 4 fits, so decoding is at 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return new File(path);
        }
        // The output sits beside the original as "compressed_" plus its name and is always JPEG; a
        // second call for the same path overwrites it.
        File out = new File(new File(path).getParent(), "compressed_" + new File(path).getName());
        try {
            FileOutputStream stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return new File(path);
        }
        return out;
    }

    /** The whole content of the scroll view, including the part scrolled out of sight. */
    public static Bitmap captureView(NestedScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Summing the children's heights sizes the bitmap for all content, not just the
            // visible viewport.
            height += scrollView.getChildAt(i).getHeight();
        }
        // Both sizes are kept at least 1 because createBitmap throws for a zero width or height,
        // for example before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(scrollView.getWidth(), 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first, so areas the views leave transparent come out white.
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }

    /** Lets the gallery see a new photo or video. */
    public static void scanFile(Context context, String path) {
        // No MIME types and no completion listener are passed, so nothing reports when the scan
        // ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void scanMedia(Context context, String path) {
        scanFile(context, path);
    }
}
