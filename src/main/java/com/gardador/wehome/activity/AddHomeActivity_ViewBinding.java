/*
 * Binds AddHomeActivity's back icon, home and address inputs, district, save and gateway views
 * into the activity's fields. Clicks on the back icon, district and gateway views go to
 * onViewClicked(View), which switches on the view id, while clicks on save go to the no-argument
 * onViewClicked that checks the form. The four clickable views are kept here so unbind can detach
 * their listeners after clearing the activity fields; unbind throws if it runs twice.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class AddHomeActivity_ViewBinding implements Unbinder {
    private AddHomeActivity target;

    private View viewIvLeft;
    private View viewTvSave;
    private View viewTvDistrict;
    private View viewTvGateway;

    public AddHomeActivity_ViewBinding(final AddHomeActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view is looked up once, cast for the field and then reused for the
        // listener, so the field and the listener always refer to the same view object.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        viewIvLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Plain inputs need no listener, so findRequiredViewAsType finds and casts them in one
        // call.
        target.edtHome = Utils.findRequiredViewAsType(source, R.id.edt_home, "field 'edtHome'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onViewClicked'");
        target.tvDistrict = Utils.castView(view, R.id.tv_district, "field 'tvDistrict'", TextView.class);
        viewTvDistrict = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        viewTvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the other listeners, this one drops the view argument, matching the save
                // handler's empty parameter list.
                target.onViewClicked();
            }
        });
        target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'edtAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_gateway, "field 'tvGateway' and method 'onViewClicked'");
        target.tvGateway = Utils.castView(view, R.id.tv_gateway, "field 'tvGateway'", TextView.class);
        viewTvGateway = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddHomeActivity target = this.target;
        // Reading target into a local first lets the fields be cleared after this.target is
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLeft = null;
        target.edtHome = null;
        target.tvDistrict = null;
        target.tvSave = null;
        target.edtAddress = null;
        target.tvGateway = null;

        viewIvLeft.setOnClickListener(null);
        viewIvLeft = null;
        viewTvSave.setOnClickListener(null);
        viewTvSave = null;
        viewTvDistrict.setOnClickListener(null);
        viewTvDistrict = null;
        viewTvGateway.setOnClickListener(null);
        viewTvGateway = null;
    }
}
