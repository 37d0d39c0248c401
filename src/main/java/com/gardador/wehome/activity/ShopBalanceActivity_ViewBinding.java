/*
 * Binds ShopBalanceActivity's view fields to the inflated layout and routes clicks on the
 * add-address and confirm views to onViewClicked through debounced listeners. unbind clears every
 * field and both listeners, and throws if it runs a second time.
 */
package com.gardador.wehome.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class ShopBalanceActivity_ViewBinding implements Unbinder {
  private ShopBalanceActivity target;

  /**
   * Kept only so unbind can remove the listeners from the same two views.
   */
  private View addView;
  private View okView;

  public ShopBalanceActivity_ViewBinding(final ShopBalanceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is missing or has another type, so the layout must
    // provide every one of these ids.
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
    target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    addView = view;
    // Both debounced listeners call the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShopBalanceActivity target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReceiver = null;
    target.tvTel = null;
    target.tvAddress = null;
    target.tvAdd = null;
    target.recyclerview = null;
    target.tvCount = null;
    target.tvMoney = null;
    target.scrollView = null;
    target.tvOk = null;
    target.llAddress = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    addView.setOnClickListener(null);
    addView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
