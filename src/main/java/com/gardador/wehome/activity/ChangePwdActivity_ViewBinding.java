/*
 * Holds the generated ButterKnife binding that assigns the three password fields and the ok
 * button. The same button is also wired to call onViewClicked, and unbind clears the fields and
 * detaches that listener.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
    private ChangePwdActivity target;
    private View okView;

    public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
        this.target = target;

        View view;
        target.edtOldpwd = Utils.findRequiredViewAsType(source, R.id.edt_oldpwd, "field 'edtOldpwd'", EditText.class);
        target.edtNewpwd = Utils.findRequiredViewAsType(source, R.id.edt_newpwd, "field 'edtNewpwd'", EditText.class);
        target.edtAgain = Utils.findRequiredViewAsType(source, R.id.edt_again, "field 'edtAgain'", EditText.class);
        // The view is looked up once and then cast, because it serves both as the ok field and as
        // the click target.
        view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
        target.ok = Utils.castView(view, R.id.ok, "field 'ok'", Button.class);
        // The view is kept here so unbind can remove the listener after the target's fields are
        // nulled.
        okView = view;
        // ButterKnife's debouncing listener drops a click that arrives while another click is
        // still being dispatched, so a quick double tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }


    @Override
    public void unbind() {
        ChangePwdActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.edtOldpwd = null;
        target.edtNewpwd = null;
        target.edtAgain = null;
        target.ok = null;

        // Detaching the listener keeps the released activity from being reached through the
        // button.
        okView.setOnClickListener(null);
        okView = null;
    }
}
