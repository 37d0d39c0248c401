/*
 * Connects SLWifiSetActivity's annotated view fields to views in a given layout and sends taps on
 * tv_next to onViewClicked, which moves the pairing wizard forward. The constructor must run
 * before the activity uses any view field. unbind sets those fields back to null and removes the
 * listener, and it may run only once.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.RoundProgressBar;

public class SLWifiSetActivity_ViewBinding implements Unbinder {
  private SLWifiSetActivity target;

  /**
   * Held apart from target.tvNext so that unbind can still remove the listener after the
   * activity's fields are cleared.
   */
  private View viewTvNext;

  /**
   * Each id, including roundProgressBar and dot_4, must be present in source with the listed type,
   * or the lookup throws an error naming the quoted field.
   */
  public SLWifiSetActivity_ViewBinding(final SLWifiSetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewTvNext = view;
    // The debouncing listener ignores further taps until the current one has been handled, which
    // keeps a double tap from advancing step twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvtitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvtitle'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.roundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'roundProgressBar'", RoundProgressBar.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.dot2 = Utils.findRequiredViewAsType(source, R.id.dot_2, "field 'dot2'", ImageView.class);
    target.dot3 = Utils.findRequiredViewAsType(source, R.id.dot_3, "field 'dot3'", ImageView.class);
    target.dot4 = Utils.findRequiredViewAsType(source, R.id.dot_4, "field 'dot4'", ImageView.class);
    target.edtPwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edtPwd'", EditText.class);
  }

  @Override
  public void unbind() {
    SLWifiSetActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNext = null;
    target.tvTip = null;
    target.tvtitle = null;
    target.ivLogo = null;
    target.roundProgressBar = null;
    target.recyclerview = null;
    target.dot2 = null;
    target.dot3 = null;
    target.dot4 = null;
    target.edtPwd = null;

    // Uses the saved view because target.tvNext was already set to null just above.
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
  }
}
