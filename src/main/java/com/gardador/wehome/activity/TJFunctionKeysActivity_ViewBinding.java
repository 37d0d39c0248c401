/*
 * Wires five text views of TJFunctionKeysActivity by resource id, stores each in the activity's
 * matching field and routes every click to the single onViewClicked handler, which must tell the
 * keys apart by view id. The constructor must run once the activity's layout is in place, because
 * each lookup is required and fails when its id is absent from source. Each view is also kept
 * privately so that unbind can still detach its listener after clearing the activity's fields.
 * unbind may run only once.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class TJFunctionKeysActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds it null and throws.
   */
  private TJFunctionKeysActivity target;

  /**
   * Kept apart from target.tvOk so its click listener can still be removed after unbind has
   * cleared the activity field.
   */
  private View viewTvOk;

  private View viewTvLeftKey;

  private View viewTvRightKey;

  private View viewTvNum1;

  private View viewTvNum2;

  public TJFunctionKeysActivity_ViewBinding(final TJFunctionKeysActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    viewTvOk = view;
    // ButterKnife's debouncing listener drops further clicks on debounced views until a runnable
    // it posts to the main thread re-enables them. A fast double tap therefore reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left_key, "field 'tvLeftKey' and method 'onViewClicked'");
    target.tvLeftKey = Utils.castView(view, R.id.tv_left_key, "field 'tvLeftKey'", TextView.class);
    viewTvLeftKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_key, "field 'tvRightKey' and method 'onViewClicked'");
    target.tvRightKey = Utils.castView(view, R.id.tv_right_key, "field 'tvRightKey'", TextView.class);
    viewTvRightKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_num_1, "field 'tvNum1' and method 'onViewClicked'");
    target.tvNum1 = Utils.castView(view, R.id.tv_num_1, "field 'tvNum1'", TextView.class);
    viewTvNum1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_num_2, "field 'tvNum2' and method 'onViewClicked'");
    target.tvNum2 = Utils.castView(view, R.id.tv_num_2, "field 'tvNum2'", TextView.class);
    viewTvNum2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TJFunctionKeysActivity target = this.target;
    // Clearing target before anything else makes a repeated unbind fail at this check instead of
    // touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOk = null;
    target.tvLeftKey = null;
    target.tvRightKey = null;
    target.tvNum1 = null;
    target.tvNum2 = null;

    // Removing each listener drops the anonymous listener, which captures the activity, from a
    // view that may outlive this binding.
    viewTvOk.setOnClickListener(null);
    viewTvOk = null;
    viewTvLeftKey.setOnClickListener(null);
    viewTvLeftKey = null;
    viewTvRightKey.setOnClickListener(null);
    viewTvRightKey = null;
    viewTvNum1.setOnClickListener(null);
    viewTvNum1 = null;
    viewTvNum2.setOnClickListener(null);
    viewTvNum2 = null;
  }
}
