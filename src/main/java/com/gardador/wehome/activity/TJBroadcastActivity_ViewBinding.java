/*
 * Connects TJBroadcastActivity to its inflated views. The constructor finds the required text
 * field and OK button by id, stores them in the activity's fields and routes debounced button
 * clicks to onViewClicked. unbind undoes this and may run only once.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class TJBroadcastActivity_ViewBinding implements Unbinder {
    private TJBroadcastActivity target;

    /**
     * Kept so unbind can remove the click listener from the button.
     */
    private View okView;

    public TJBroadcastActivity_ViewBinding(final TJBroadcastActivity target, View source) {
        this.target = target;

        View view;
        target.edt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'edt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
        target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
        okView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TJBroadcastActivity target = this.target;
        // A second call fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt = null;
        target.tvOk = null;

        okView.setOnClickListener(null);
        okView = null;
    }
}
