/*
 * Binds AddLabelActivity's recycler view into its field and routes clicks on the right title text
 * to the no-argument onViewClicked, which submits the selected tag. unbind clears the field and
 * the listener and throws if called a second time.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class AddLabelActivity_ViewBinding implements Unbinder {
    private AddLabelActivity target;

    private View viewTvRight;

    public AddLabelActivity_ViewBinding(final AddLabelActivity target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        View view;
        // No field exists for the right text, so the view is held here only to detach its listener
        // in unbind.
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
        viewTvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AddLabelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;

        viewTvRight.setOnClickListener(null);
        viewTvRight = null;
    }
}
