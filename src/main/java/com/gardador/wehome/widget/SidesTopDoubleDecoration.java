/*
 * Pads each RecyclerView item by spacing on both sides and by twice spacing above, and leaves the
 * bottom offset untouched.
 */
package com.gardador.wehome.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SidesTopDoubleDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SidesTopDoubleDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        // The top is doubled: spacing 4 gives a top offset of 8 px.
        outRect.top = spacing * 2;
    }
}
