// Stand-in for StateView 1.5 (com.github.nukc.stateview.StateView): a blank view laid over the content while it is empty, written from this project's callers.
package com.github.nukc.stateview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class StateView extends View {
    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray background = context.obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        setBackground(background.getDrawable(0));
        background.recycle();
        setVisibility(GONE);
    }

    /** Adds a StateView over the activity's content. */
    public static StateView inject(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        StateView stateView = new StateView(activity);
        content.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    public void showContent() {
        setVisibility(GONE);
    }

    /** Covers the content with the window's background. */
    public void showEmpty() {
        // Only reveals the blank background; the library's showEmpty inflates an empty-state
        // layout.
        setVisibility(VISIBLE);
    }
}
