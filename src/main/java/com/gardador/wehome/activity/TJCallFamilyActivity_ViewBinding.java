/*
 * Connects TJCallFamilyActivity to its views. The add button is found, stored and given a
 * debounced listener that passes the clicked view to onViewClicked(View), and the list view is
 * stored in recyclerviewTask. unbind clears both fields and the listener, and throws if called a
 * second time.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class TJCallFamilyActivity_ViewBinding implements Unbinder {
    private TJCallFamilyActivity target;

    /**
     * Held only so unbind can remove the add button's listener.
     */
    private View addTaskView;

    public TJCallFamilyActivity_ViewBinding(final TJCallFamilyActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_add_task, "field 'tvAddTask' and method 'onViewClicked'");
        target.tvAddTask = Utils.castView(view, R.id.tv_add_task, "field 'tvAddTask'", TextView.class);
        addTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerviewTask = Utils.findRequiredViewAsType(source, R.id.recyclerview_task, "field 'recyclerviewTask'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TJCallFamilyActivity target = this.target;
        // The first unbind sets target to null, so any later call ends here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddTask = null;
        target.recyclerviewTask = null;

        addTaskView.setOnClickListener(null);
        addTaskView = null;
    }
}
