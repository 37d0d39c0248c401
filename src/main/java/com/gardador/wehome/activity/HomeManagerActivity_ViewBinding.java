/*
 * Binds the single RecyclerView field of HomeManagerActivity to the required recyclerview id, and
 * unbind nulls it again. A second unbind throws because the target is already cleared.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

/**
 * Class: HomeManagerActivity_ViewBinding <br>
 * Package: com.gardador.wehome.activity <br>
 */

public class HomeManagerActivity_ViewBinding implements Unbinder {
    private HomeManagerActivity target;

    public HomeManagerActivity_ViewBinding(HomeManagerActivity target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeManagerActivity target = this.target;
        // A null target means unbind already ran, so repeating it is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }
}
