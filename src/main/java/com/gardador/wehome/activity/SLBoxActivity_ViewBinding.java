/*
 * Connects SLBoxActivity's recyclerView field to the recyclerView view in the given root view and
 * clears it on unbind. A second unbind throws IllegalStateException.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SLBoxActivity_ViewBinding implements Unbinder {
    private SLBoxActivity target;

    public SLBoxActivity_ViewBinding(SLBoxActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a RecyclerView. The quoted field name appears in
        // the error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SLBoxActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
