/*
 * Pads each RecyclerView item by spacing on the left, right and bottom, and by twice spacing above
 * it.
 */
package com.gardador.wehome.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SidesBottomTopDoubleDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SidesBottomTopDoubleDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        // For example, spacing 5 gives 5 px on the left, right and bottom and 10 px on top.
        outRect.top = spacing * 2;
    }
}
