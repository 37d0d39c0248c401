/*
 * Reserves a fixed gap above each RecyclerView item; the first item gets it too, since no position
 * is checked.
 */
package com.gardador.wehome.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public TopDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
    }
}
