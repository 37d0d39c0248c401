/*
 * Pads each RecyclerView item by spacing on the left and right, and by twice spacing below it.
 */
package com.gardador.wehome.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SidesBottomDoubleDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SidesBottomDoubleDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        // The bottom is doubled: spacing 8 gives 8 px on each side and 16 px below.
        outRect.bottom = spacing * 2;
    }
}
