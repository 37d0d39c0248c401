/*
 * Connects HomeDetailActivity's six fields to views in its layout and routes clicks on the name
 * text and the contact row to onViewClicked through debouncing listeners. The source view tree
 * must contain every id, since each lookup throws when its view is missing. The two clickable
 * views are also kept here so unbind can detach their listeners. unbind clears the fields and
 * listeners exactly once; calling it again throws IllegalStateException.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class HomeDetailActivity_ViewBinding implements Unbinder {
    private HomeDetailActivity target;

    private View nameView;
    private View contactView;

    public HomeDetailActivity_ViewBinding(HomeDetailActivity target, View source) {
        this.target = target;

        View view;
        // The error text names both the field and the click method that need this view.
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
        target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvNumDev = Utils.findRequiredViewAsType(source, R.id.tv_num_dev, "field 'tvNumDev'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        target.tvLefttime = Utils.findRequiredViewAsType(source, R.id.tv_lefttime, "field 'tvLefttime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_contact, "field 'rlContact' and method 'onViewClicked'");
        target.rlContact = Utils.castView(view, R.id.rl_contact, "field 'rlContact'", RelativeLayout.class);
        // Stored so unbind can remove this view's click listener.
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        HomeDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail at the null check above.
        this.target = null;

        target.tvName = null;
        target.tvAddress = null;
        target.tvNumDev = null;
        target.tvLevel = null;
        target.tvLefttime = null;
        target.rlContact = null;

        nameView.setOnClickListener(null);
        nameView = null;
        contactView.setOnClickListener(null);
        contactView = null;
    }
}
