/*
 * Connects SLAlarmListActivity's recyclerview field to the recyclerview view in the given root
 * view and clears it on unbind. A second unbind throws IllegalStateException.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SLAlarmListActivity_ViewBinding implements Unbinder {
    private SLAlarmListActivity target;

    public SLAlarmListActivity_ViewBinding(SLAlarmListActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a RecyclerView. The quoted field name appears in
        // the error message.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SLAlarmListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }
}
