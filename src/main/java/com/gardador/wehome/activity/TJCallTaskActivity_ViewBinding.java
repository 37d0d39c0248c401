/*
 * Connects the activity's two view fields to views found in source and sends clicks on the
 * add-task view to onViewClicked through a debouncing listener. The constructor needs the
 * activity's layout already in place, since it looks both views up by id. unbind then clears the
 * fields and the listener.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class TJCallTaskActivity_ViewBinding implements Unbinder {
  private TJCallTaskActivity target;

  private View addTaskView;

  public TJCallTaskActivity_ViewBinding(final TJCallTaskActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_add_task, "field 'tvAddTask' and method 'onViewClicked'");
    target.tvAddTask = Utils.castView(view, R.id.tv_add_task, "field 'tvAddTask'", TextView.class);
    addTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.recyclerviewTask = Utils.findRequiredViewAsType(source, R.id.recyclerview_task, "field 'recyclerviewTask'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TJCallTaskActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddTask = null;
    target.recyclerviewTask = null;

    addTaskView.setOnClickListener(null);
    addTaskView = null;
  }
}
