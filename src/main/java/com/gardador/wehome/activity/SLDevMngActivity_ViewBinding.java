/*
 * Binds SLDevMngActivity's RecyclerView field to its view in a source view and clears it in
 * unbind, which throws on a second call.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SLDevMngActivity_ViewBinding implements Unbinder
{
    private SLDevMngActivity target;

    public SLDevMngActivity_ViewBinding(SLDevMngActivity target, View source)
    {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind()
    {
        SLDevMngActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
