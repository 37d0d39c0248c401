// Stand-in for SimpleRatingBar 1.4 (com.willy.ratingbar.RotationRatingBar): the rating bar (its star rotation animation is not drawn), written from this project's callers.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class RotationRatingBar extends BaseRatingBar {
    public RotationRatingBar(Context context) {
        super(context);
    }

    public RotationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
