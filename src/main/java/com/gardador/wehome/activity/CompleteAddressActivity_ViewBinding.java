/*
 * Binds the address form's views to CompleteAddressActivity's fields. Taps on the district text,
 * the OK button and the community field all go to the activity's single onViewClicked, which tells
 * them apart by view id. Each of those three views is also kept in its own field so that unbind
 * can remove its listener; the remaining views are only looked up and cast. unbind clears the
 * activity's fields and these listeners and may be called only once.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class CompleteAddressActivity_ViewBinding implements Unbinder {
    private CompleteAddressActivity target;
    private View districtView;
    private View okView;
    private View communityView;

    public CompleteAddressActivity_ViewBinding(final CompleteAddressActivity target, View source) {
        this.target = target;

        View view;
        target.tvHomename = Utils.findRequiredViewAsType(source, R.id.tv_homename, "field 'tvHomename'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onViewClicked'");
        target.tvDistrict = Utils.castView(view, R.id.tv_district, "field 'tvDistrict'", TextView.class);
        districtView = view;
        // Each listener passes the tapped view so that onViewClicked can switch on its id; the
        // debouncing base class suppresses rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
        target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The community EditText also gets a click listener, so tapping it reaches onViewClicked,
        // which decides whether to open the picker or allow typing.
        view = Utils.findRequiredView(source, R.id.edt_community, "field 'edtCommunity' and method 'onViewClicked'");
        target.edtCommunity = Utils.castView(view, R.id.edt_community, "field 'edtCommunity'", EditText.class);
        communityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.edtBuilding = Utils.findRequiredViewAsType(source, R.id.edt_building, "field 'edtBuilding'", EditText.class);
        target.edtUnit = Utils.findRequiredViewAsType(source, R.id.edt_unit, "field 'edtUnit'", EditText.class);
        target.edtRoom = Utils.findRequiredViewAsType(source, R.id.edt_room, "field 'edtRoom'", EditText.class);
    }

    @Override
    public void unbind() {
        CompleteAddressActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHomename = null;
        target.tvDistrict = null;
        target.tvOk = null;
        target.edtCommunity = null;
        target.edtBuilding = null;
        target.edtUnit = null;
        target.edtRoom = null;

        // Listeners are removed so that the views no longer call back into the activity after
        // unbind.
        districtView.setOnClickListener(null);
        districtView = null;
        okView.setOnClickListener(null);
        okView = null;
        communityView.setOnClickListener(null);
        communityView = null;
    }
}
