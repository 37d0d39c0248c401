/*
 * Binds the GLFrameSurface view with id surface to SLRecordActivity.surface, and clears it again
 * on unbind.
 */
package com.gardador.wehome.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.evmevex.yuv.GLFrameSurface;

public class SLRecordActivity_ViewBinding implements Unbinder {
    private SLRecordActivity target;

    public SLRecordActivity_ViewBinding(SLRecordActivity target, View source) {
        this.target = target;

        // Throws when the layout has no view with this id or when that view is not a
        // GLFrameSurface.
        target.surface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surface'", GLFrameSurface.class);
    }

    @Override
    public void unbind() {
        SLRecordActivity target = this.target;
        // A second unbind fails, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.surface = null;
    }
}
