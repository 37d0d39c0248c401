/*
 * Generated binding code that fills FeedbackActivity's view fields from the inflated layout and
 * connects btn_submit to the activity's parameterless onViewClicked(). unbind() nulls those fields
 * and detaches the one listener, and it throws if it is called a second time.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept separately so unbind() can remove the submit listener after target.btnSubmit has been set
   * to null.
   */
  private View btnSubmitView;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.edt = Utils.findRequiredViewAsType(source, R.id.edt, "field 'edt'", EditText.class);
    // The submit button is both stored in a field and wired to the click handler, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    // The debouncing listener drops a repeat tap that comes before the previous one has been
    // handled, which limits duplicate submissions from fast double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'rcvImg'", RecyclerView.class);
    target.edtTel = Utils.findRequiredViewAsType(source, R.id.edt_tel, "field 'edtTel'", EditText.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt = null;
    target.btnSubmit = null;
    target.recyclerview = null;
    target.rcvImg = null;
    target.edtTel = null;
    target.tvVoice = null;

    // Detaching the listener stops the button from keeping the activity reachable after unbinding.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
