/*
 * Binds the ViewPager with id viewpager to SLVideoActivity.viewpager, and clears it again on
 * unbind.
 */
package com.gardador.wehome.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SLVideoActivity_ViewBinding implements Unbinder {
    private SLVideoActivity target;

    public SLVideoActivity_ViewBinding(SLVideoActivity target, View source) {
        this.target = target;

        // Throws when the layout has no view with this id or when that view is not a ViewPager.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SLVideoActivity target = this.target;
        // A second unbind fails, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
    }
}
