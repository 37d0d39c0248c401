/*
 * Connects RoomSelectActivity's rcvHome field to the rcv_home view inside the given root view and
 * clears it again on unbind. Calling unbind a second time throws IllegalStateException.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class RoomSelectActivity_ViewBinding implements Unbinder {
    private RoomSelectActivity target;

    public RoomSelectActivity_ViewBinding(RoomSelectActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if rcv_home is absent or is not a RecyclerView. The quoted
        // field name appears in that error message.
        target.rcvHome = Utils.findRequiredViewAsType(source, R.id.rcv_home, "field 'rcvHome'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        RoomSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcvHome = null;
    }
}
