/*
 * Binds ProductGuideActivity's single recyclerview field to the required view with that id in the
 * source. unbind clears the field and throws if called a second time.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ProductGuideActivity_ViewBinding implements Unbinder {
    private ProductGuideActivity target;

    public ProductGuideActivity_ViewBinding(ProductGuideActivity target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ProductGuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }
}
