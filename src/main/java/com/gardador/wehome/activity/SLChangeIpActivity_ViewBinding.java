/*
 * Connects SLChangeIpActivity's list and three input fields to their views and routes clicks on
 * tv_right to onViewClicked. unbind clears the four fields, removes the click listener and drops
 * its stored view. A second unbind throws IllegalStateException.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SLChangeIpActivity_ViewBinding implements Unbinder {
    private SLChangeIpActivity target;

    /**
     * Kept so unbind can remove the listener it installed.
     */
    private View rightView;

    public SLChangeIpActivity_ViewBinding(final SLChangeIpActivity target, View source) {
        this.target = target;

        // Each lookup throws if its view is missing or has another type. The quoted field name
        // appears in the error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.edtIp = Utils.findRequiredViewAsType(source, R.id.edt_ip, "field 'edtIp'", EditText.class);
        target.edtAccount = Utils.findRequiredViewAsType(source, R.id.edt_account, "field 'edtAccount'", EditText.class);
        target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
        // The quoted method name appears in the error message if tv_right is missing.
        rightView = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores further clicks until its re-enable step runs on the
        // main thread, so a quick double tap calls onViewClicked once.
        rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SLChangeIpActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.edtIp = null;
        target.edtAccount = null;
        target.edtPwd = null;

        // Removing the listener drops the anonymous class that holds the activity, so the view no
        // longer references it after unbind.
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
