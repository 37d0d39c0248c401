// Stand-in for PictureSelector 2.2 (com.luck.picture.lib.config.PictureMimeType): media type codes, written from this project's callers.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
