package com.gardador.wehome.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.MySwipeRefreshLayout;

/**
 * Binds the two views by id. findRequiredViewAsType throws if a view is missing or has a different
 * type.
 */
public class ServiceListFragment2_ViewBinding implements Unbinder {
  private ServiceListFragment2 target;

  public ServiceListFragment2_ViewBinding(ServiceListFragment2 target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", MySwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ServiceListFragment2 target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the views are cleared, so the binding holds no reference to the
    // fragment afterwards.
    this.target = null;

    target.recyclerview = null;
    target.refreshlayout = null;
  }
}
