/*
 * Binds the RecyclerView and the empty-page layout of HomeDevlistFragment by resource id, and
 * clears both fields again in unbind, which throws if it is called a second time.
 */
package com.gardador.wehome.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class HomeDevlistFragment_ViewBinding implements Unbinder {
    private HomeDevlistFragment target;

    public HomeDevlistFragment_ViewBinding(HomeDevlistFragment target, View source) {
        this.target = target;

        // Both views are required; a missing id or a wrong view type fails here with the field
        // name in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.page_empty = Utils.findRequiredViewAsType(source, R.id.page_empty, "field 'page_empty'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        HomeDevlistFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.page_empty = null;
    }
}
