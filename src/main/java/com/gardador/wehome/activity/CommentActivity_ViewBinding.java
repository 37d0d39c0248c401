/*
 * Wires a CommentActivity's views into its fields and sends taps on the submit view to its
 * onViewClicked method. unbind later reverses both steps, and after that the binding cannot be
 * used again.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.willy.ratingbar.RotationRatingBar;

public class CommentActivity_ViewBinding implements Unbinder {
    private CommentActivity target;
    /**
     * Kept only so that unbind can remove the click listener installed below.
     */
    private View submitView;

    public CommentActivity_ViewBinding(final CommentActivity target, View source) {
        this.target = target;

        View view;
        target.tvOrderid = Utils.findRequiredViewAsType(source, R.id.tv_orderid, "field 'tvOrderid'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.rat = Utils.findRequiredViewAsType(source, R.id.rat, "field 'rat'", RotationRatingBar.class);
        target.edt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'edt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        submitView = view;
        // ButterKnife's debouncing listener suppresses rapid repeat taps, so a quick double tap
        // calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CommentActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOrderid = null;
        target.tvName = null;
        target.rat = null;
        target.edt = null;
        target.tvSubmit = null;

        // Removing the listener stops the view from calling back into the activity after unbind.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
