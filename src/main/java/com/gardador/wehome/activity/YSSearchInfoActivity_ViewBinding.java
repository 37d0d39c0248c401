/*
 * Binds the search field and the OK button of the phone search screen; a click on OK calls the
 * no-argument onViewClicked through a debouncing listener.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class YSSearchInfoActivity_ViewBinding implements Unbinder {
  private YSSearchInfoActivity target;

  private View tvOkView;

  public YSSearchInfoActivity_ViewBinding(final YSSearchInfoActivity target, View source) {
    this.target = target;

    View view;
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    // A quick repeat tap is dropped, so one press sends one search request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    YSSearchInfoActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.tvOk = null;

    // Removing the listener drops the button's reference back to the activity.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
