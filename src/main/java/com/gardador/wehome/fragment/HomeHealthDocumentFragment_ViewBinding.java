/*
 * ButterKnife binding for HomeHealthDocumentFragment: the constructor finds R.id.recyclerview in
 * the inflated view and assigns it to the fragment's field, and unbind clears it.
 */
package com.gardador.wehome.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class HomeHealthDocumentFragment_ViewBinding implements Unbinder {
  private HomeHealthDocumentFragment target;

  public HomeHealthDocumentFragment_ViewBinding(HomeHealthDocumentFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeHealthDocumentFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
