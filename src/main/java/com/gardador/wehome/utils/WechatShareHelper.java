/*
 * Writes a bitmap to a file when needed, turns the file into a content URI and starts WeChat's
 * share activity with it. A new helper is created on every getInstance call, and it holds only the
 * activity used to build the URI and to start the share.
 */
package com.gardador.wehome.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares an image to WeChat, which is another app on the phone: an ACTION_SEND of the image file
 * through the app's FileProvider, addressed to WeChat's share screen for a friend or for Moments.
 */
public class WechatShareHelper {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String[] SHARE_ACTIVITIES = {
            "com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI"};

    private final Activity activity;

    private WechatShareHelper(Activity activity) {
        this.activity = activity;
    }

    public static WechatShareHelper getInstance(Activity activity) {
        return new WechatShareHelper(activity);
    }

    /**
     * @param path  the image file; the bitmap is written there as JPEG if the file is missing
     * @param scene 0 a friend or group chat, 1 Moments
     */
    public void shareImage(Bitmap bitmap, String path, int scene) {
        File file = new File(path);
        // An existing file at path is shared unchanged; the bitmap is written only when the file
        // is missing.
        if (!file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                // The bitmap is saved as JPEG at quality 90, and a write failure returns before
                // any share starts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // The provider's configured paths must cover the file's folder, or FileProvider throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, FileProviderUtils.getProviderAuthority(activity), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Any scene other than 1 picks the chat screen.
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, SHARE_ACTIVITIES[scene == 1 ? 1 : 0]));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // This flag lets WeChat read the content URI, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When WeChat is not installed, no activity matches the component and startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(intent);
    }
}
