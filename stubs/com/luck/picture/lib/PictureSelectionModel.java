// Stand-in for PictureSelector 2.2 (com.luck.picture.lib.PictureSelectionModel): the picker options and the start of the system picker, written from this project's callers.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    /** The options of the last picker started; its result is read back by PictureSelector.obtainMultipleResult. */
    static PictureSelectionModel current;

    private Activity activity;
    private Context context;
    private final int mimeType;
    int maxSelectNum = 9;
    private String compressSavePath;
    final List<LocalMedia> selection = new ArrayList<>();

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Copies are always written to compressSavePath; images are not re-encoded. */
    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    /** Camera shots are not offered by the system gallery picker. */
    public PictureSelectionModel setOutputCameraPath(String path) {
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        compressSavePath = path;
        return this;
    }

    /**
     * The size is ignored in this stub; in PictureSelector it is the size in KB below which an
     * image is left uncompressed.
     */
    public PictureSelectionModel minimumCompressSize(int kb) {
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        selection.clear();
        if (selected != null) selection.addAll(selected);
        return this;
    }

    /**
     * Unlike PictureSelector, which opens its own gallery screen, this stub starts the system
     * ACTION_GET_CONTENT picker and applies maxSelectNum only when the result is read.
     */
    public void forResult(int requestCode) {
        current = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType == com.luck.picture.lib.config.PictureMimeType.ofImage() ? "image/*" : "*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum - selection.size() > 1);
        context = activity.getApplicationContext();
        activity.startActivityForResult(intent, requestCode);
        activity = null;
    }

    /** A file: URI is used in place; other URIs are copied into compressSavePath (or the cache dir) so callers get a file path. */
    LocalMedia toLocalMedia(Uri uri) {
        LocalMedia media = new LocalMedia();
        media.setPath(uri.toString());
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            media.setCompressPath(uri.getPath());
            return media;
        }
        File dir = compressSavePath != null ? new File(compressSavePath) : context.getCacheDir();
        dir.mkdirs();
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
        } catch (Exception e) {
            return null;
        }
        media.setCompressPath(out.getAbsolutePath());
        return media;
    }
}
