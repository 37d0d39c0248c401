/*
 * Holds the generated ButterKnife binding that looks up the activity's RecyclerView in the
 * inflated view and assigns it to the field. unbind clears that field again.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ChangeHomeActivity_ViewBinding implements Unbinder {
    private ChangeHomeActivity target;

    public ChangeHomeActivity_ViewBinding(ChangeHomeActivity target, View source) {
        this.target = target;
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }


    @Override
    public void unbind() {
        ChangeHomeActivity target = this.target;
        // The target is nulled on the first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerview = null;
    }
}
