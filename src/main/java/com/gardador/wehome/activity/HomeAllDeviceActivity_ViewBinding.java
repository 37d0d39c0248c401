/*
 * Connects HomeAllDeviceActivity's fields to views in its layout and routes clicks on the add text
 * and the right title text to onViewClicked through debouncing listeners. unbind reverses this
 * once, and a second call throws.
 */
package com.gardador.wehome.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.NoScrollViewPager;

public class HomeAllDeviceActivity_ViewBinding implements Unbinder {
    private HomeAllDeviceActivity target;

    private View addView;
    private View rightView;

    public HomeAllDeviceActivity_ViewBinding(HomeAllDeviceActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the id is absent; the message names the field and method that
        // need it.
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
        target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tablayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tablayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'viewpager'", NoScrollViewPager.class);
        // tv_right has no field; it is kept only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        HomeAllDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAdd = null;
        target.tablayout = null;
        target.viewpager = null;

        addView.setOnClickListener(null);
        addView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
