/*
 * Reserves the same fixed gap below and to the right of each RecyclerView item.
 */
package com.gardador.wehome.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomRightDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public BottomRightDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The chained assignment gives both edges one value: spacing 6 sets bottom and right to 6
        // px.
        outRect.bottom = outRect.right = spacing;
    }
}
