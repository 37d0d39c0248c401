// Stand-in for PictureSelector 2.2 (com.luck.picture.lib): opens the system image picker and reads its result, written from this project's callers.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The picked images, after the preselected ones (the library returns the whole selection), at most maxSelectNum. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // PictureSelector reads the list from the result intent's extras; this stub rebuilds it
        // from the model of the last forResult call instead.
        PictureSelectionModel model = PictureSelectionModel.current;
        List<LocalMedia> result = new ArrayList<>();
        if (model == null) return result;
        result.addAll(model.selection);
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            if (result.size() >= model.maxSelectNum) break;
            LocalMedia media = model.toLocalMedia(uri);
            if (media != null) result.add(media);
        }
        return result;
    }
}
