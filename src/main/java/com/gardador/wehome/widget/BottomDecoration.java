/*
 * Reserves a fixed bottom gap under each RecyclerView item, set once through the constructor.
 */
package com.gardador.wehome.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public BottomDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // There is no position check, so the last item gets the gap too; spacing 12 gives 12 px.
        outRect.bottom = spacing;
    }
}
