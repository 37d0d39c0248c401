// Stand-in for PictureSelector 2.2's copy of PhotoView (com.luck.picture.lib.photoview.PhotoView), written from this project's callers; it is the chrisbanes view, so one layout serves both.
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends com.github.chrisbanes.photoview.PhotoView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
