/*
 * Generated binding code that fills BrivaroSetRingActivity's three checkbox fields and three row
 * fields from the inflated layout, and sends clicks on the rows and on tv_right to the activity.
 * The constructor does all of the binding, and unbind() undoes it exactly once. The clicked views
 * are kept in fields of this class so their listeners can still be removed after the activity's
 * own fields have been cleared.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

/**
 * Binds the ring-selection views of BrivaroSetRingActivity and sends clicks on the three ring rows
 * and on tv_right to the single handler onViewClicked(View), which must tell them apart by the
 * view it receives.
 */
public class BrivaroSetRingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(), which sets it to null; a null value marks these bindings as already
   * cleared.
   */
  private BrivaroSetRingActivity target;

  /**
   * Kept apart from target.llRing1 because unbind() nulls the activity field first and still needs
   * this view to remove its listener.
   */
  private View llRing1View;

  private View llRing2View;

  private View llRing3View;

  /**
   * tv_right has no field on the activity, so this is the only reference that lets unbind() detach
   * its listener.
   */
  private View tvRightView;

  public BrivaroSetRingActivity_ViewBinding(final BrivaroSetRingActivity target, View source) {
    this.target = target;

    View view;
    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb1, "field 'cb1'", CheckBox.class);
    // findRequiredView throws if the layout lacks this id; the text names the field and the method
    // so that error says which binding failed.
    view = Utils.findRequiredView(source, R.id.ll_ring1, "field 'llRing1' and method 'onViewClicked'");
    target.llRing1 = Utils.castView(view, R.id.ll_ring1, "field 'llRing1'", LinearLayout.class);
    llRing1View = view;
    // ButterKnife's debouncing listener drops a repeat click that comes before the previous one
    // has been handled, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb2, "field 'cb2'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_ring2, "field 'llRing2' and method 'onViewClicked'");
    target.llRing2 = Utils.castView(view, R.id.ll_ring2, "field 'llRing2'", LinearLayout.class);
    llRing2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cb3 = Utils.findRequiredViewAsType(source, R.id.cb3, "field 'cb3'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_ring3, "field 'llRing3' and method 'onViewClicked'");
    target.llRing3 = Utils.castView(view, R.id.ll_ring3, "field 'llRing3'", LinearLayout.class);
    llRing3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only for its click, which goes to the same onViewClicked(View) as the rows.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BrivaroSetRingActivity target = this.target;
    // A second unbind() fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb1 = null;
    target.llRing1 = null;
    target.cb2 = null;
    target.llRing2 = null;
    target.cb3 = null;
    target.llRing3 = null;

    // Removing each listener stops the view from keeping the activity reachable through the
    // anonymous listener after unbinding.
    llRing1View.setOnClickListener(null);
    llRing1View = null;
    llRing2View.setOnClickListener(null);
    llRing2View = null;
    llRing3View.setOnClickListener(null);
    llRing3View = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
