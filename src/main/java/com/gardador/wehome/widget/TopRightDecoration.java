/*
 * Reserves the same fixed gap above and to the right of each RecyclerView item, set once through
 * the constructor.
 */
package com.gardador.wehome.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopRightDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public TopRightDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = outRect.right = spacing;
    }
}
