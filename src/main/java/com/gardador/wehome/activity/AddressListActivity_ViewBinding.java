/*
 * Binds AddressListActivity's recyclerview field to the view with id recyclerview in the given
 * source, and clears that field again on unbind.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

/**
 * Describe:  收货地址列表
 */

public class AddressListActivity_ViewBinding implements Unbinder {

    private AddressListActivity activity;

    public AddressListActivity_ViewBinding(AddressListActivity target, View source) {
        activity = target;
        // Lookup fails with an exception naming the field if the view is missing or has another
        // type.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddressListActivity target = activity;
        // A second unbind throws, because activity is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.recyclerview = null;
    }
}
