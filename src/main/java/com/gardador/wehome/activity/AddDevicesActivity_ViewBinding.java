/*
 * Binds AddDevicesActivity's views and click handling: the constructor looks up the again, hand
 * and right text views and the recycler view in the source view, stores them in the activity's
 * fields, and routes clicks on the three text views to onViewClicked(View). Each clickable view is
 * also kept in this object so unbind can later clear its listener. unbind may run only once and
 * releases both the activity fields and the listeners.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class AddDevicesActivity_ViewBinding implements Unbinder {
    private AddDevicesActivity target;

    private View viewTvAgain;
    private View viewTvHand;
    private View viewTvRight;

    public AddDevicesActivity_ViewBinding(final AddDevicesActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming the quoted field and method if the id is
        // absent from the layout, so a renamed id breaks binding at startup rather than leaving a
        // null field.
        view = Utils.findRequiredView(source, R.id.tv_again, "field 'tvAgain' and method 'onViewClicked'");
        target.tvAgain = Utils.castView(view, R.id.tv_again, "field 'tvAgain'", TextView.class);
        viewTvAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hand, "field 'tvHand' and method 'onViewClicked'");
        target.tvHand = Utils.castView(view, R.id.tv_hand, "field 'tvHand'", TextView.class);
        viewTvHand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        viewTvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AddDevicesActivity target = this.target;
        // A second unbind call throws here, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAgain = null;
        target.tvHand = null;
        target.recyclerview = null;
        target.tvRight = null;

        viewTvAgain.setOnClickListener(null);
        viewTvAgain = null;
        viewTvHand.setOnClickListener(null);
        viewTvHand = null;
        viewTvRight.setOnClickListener(null);
        viewTvRight = null;
    }
}
