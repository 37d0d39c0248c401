/*
 * Binds SLChannelListActivity's RecyclerView field and its right title text click to views found
 * in a source view, and undoes both in unbind.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SLChannelListActivity_ViewBinding implements Unbinder
{
    private SLChannelListActivity target;

    private View rightTextView;

    public SLChannelListActivity_ViewBinding(final SLChannelListActivity target, View source)
    {
        this.target = target;

        View view;
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
        rightTextView = view;
        // DebouncingOnClickListener passes the click to onViewClicked and drops rapid repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind()
    {
        SLChannelListActivity target = this.target;
        // Target is cleared by the first unbind, so a second one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;

        // Removing the listener stops the view from calling back into the activity.
        rightTextView.setOnClickListener(null);
        rightTextView = null;
    }
}
