/*
 * Reserves a fixed right-hand gap beside each RecyclerView item. There is no position check, so
 * the last item gets it too.
 */
package com.gardador.wehome.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RightDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public RightDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing;
    }
}
