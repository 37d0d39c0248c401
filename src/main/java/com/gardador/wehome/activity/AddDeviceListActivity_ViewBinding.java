/*
 * Finds AddDeviceListActivity's vertical tab layout and pager in a source view, throwing if either
 * id is missing or of the wrong type. unbind clears both and throws if called twice.
 */
package com.gardador.wehome.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class AddDeviceListActivity_ViewBinding implements Unbinder {
  private AddDeviceListActivity target;

  /**
   * No click handlers are bound, so unbind only has to clear the two fields.
   */
  public AddDeviceListActivity_ViewBinding(AddDeviceListActivity target, View source) {
    this.target = target;

    target.vtab = Utils.findRequiredViewAsType(source, R.id.vtab, "field 'vtab'", VerticalTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AddDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vtab = null;
    target.viewpager = null;
  }
}
