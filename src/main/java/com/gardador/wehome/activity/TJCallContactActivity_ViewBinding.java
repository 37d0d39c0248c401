/*
 * Binds TJCallContactActivity's views: the constructor looks up tv_add, tv_status and recyclerview
 * in source, stores them in the activity's fields and sends debounced clicks on tv_add to
 * onViewClicked. unbind clears those fields and the click listener.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class TJCallContactActivity_ViewBinding implements Unbinder {
    private TJCallContactActivity target;

    /**
     * Kept so unbind can remove the click listener.
     */
    private View tvAddView;

    public TJCallContactActivity_ViewBinding(final TJCallContactActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
        target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
        tvAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TJCallContactActivity target = this.target;
        // Bindings can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first marks the bindings as released before the fields are cleared.
        this.target = null;

        target.tvAdd = null;
        target.tvStatus = null;
        target.recyclerview = null;

        tvAddView.setOnClickListener(null);
        tvAddView = null;
    }
}
