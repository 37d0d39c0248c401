/*
 * Finds the five views ShopOrderDetailActivity declares with @BindView and assigns them to its
 * fields; unbind sets them back to null. No click handlers are bound here. Required lookups throw
 * if the layout lacks an id or a view has the wrong type. A second unbind throws
 * IllegalStateException, because the first one clears the target.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ShopOrderDetailActivity_ViewBinding implements Unbinder {
  private ShopOrderDetailActivity target;

  public ShopOrderDetailActivity_ViewBinding(ShopOrderDetailActivity target, View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.tvStatus = null;
    target.recyclerview = null;
    target.tvCount = null;
    target.tvMoney = null;
  }
}
