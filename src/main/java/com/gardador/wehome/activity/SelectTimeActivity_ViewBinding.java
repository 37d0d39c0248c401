/*
 * Binds SelectTimeActivity's back icon, title, save label, begin and end labels and seven weekday
 * labels from a layout root. Taps on every one of them except the title go to the activity's
 * single onViewClicked. That handler therefore has to tell eleven views apart by id, and the back
 * icon is among them. The eleven clickable views are mirrored in private fields so unbind can
 * detach their listeners after it clears the activity's fields.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SelectTimeActivity_ViewBinding implements Unbinder {
  private SelectTimeActivity target;

  /**
   * There is one holder per clickable view. tvTitle has no holder because it is looked up without
   * a listener.
   */
  private View backView;
  private View tvSaveView;
  private View beginView;
  private View endView;
  private View tvWeek1View;
  private View tvWeek2View;
  private View tvWeek3View;
  private View tvWeek4View;
  private View tvWeek5View;
  private View tvWeek6View;
  private View tvWeek7View;

  /**
   * target is final so the anonymous listeners can call back into it. They keep that reference
   * even after this.target is nulled, which is why unbind has to remove them.
   */
  public SelectTimeActivity_ViewBinding(final SelectTimeActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id throws at bind time. The quoted description names the
    // field and, for clickable views, the handler.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener suppresses a tap that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.begin, "field 'begin' and method 'onViewClicked'");
    target.begin = Utils.castView(view, R.id.begin, "field 'begin'", TextView.class);
    beginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end, "field 'end' and method 'onViewClicked'");
    target.end = Utils.castView(view, R.id.end, "field 'end'", TextView.class);
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The seven weekday labels tv_week_1 to tv_week_7 are bound in order. Each has its own field
    // and holder but the same handler, so onViewClicked sees seven distinct ids.
    view = Utils.findRequiredView(source, R.id.tv_week_1, "field 'tvWeek1' and method 'onViewClicked'");
    target.tvWeek1 = Utils.castView(view, R.id.tv_week_1, "field 'tvWeek1'", TextView.class);
    tvWeek1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week_2, "field 'tvWeek2' and method 'onViewClicked'");
    target.tvWeek2 = Utils.castView(view, R.id.tv_week_2, "field 'tvWeek2'", TextView.class);
    tvWeek2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week_3, "field 'tvWeek3' and method 'onViewClicked'");
    target.tvWeek3 = Utils.castView(view, R.id.tv_week_3, "field 'tvWeek3'", TextView.class);
    tvWeek3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week_4, "field 'tvWeek4' and method 'onViewClicked'");
    target.tvWeek4 = Utils.castView(view, R.id.tv_week_4, "field 'tvWeek4'", TextView.class);
    tvWeek4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week_5, "field 'tvWeek5' and method 'onViewClicked'");
    target.tvWeek5 = Utils.castView(view, R.id.tv_week_5, "field 'tvWeek5'", TextView.class);
    tvWeek5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week_6, "field 'tvWeek6' and method 'onViewClicked'");
    target.tvWeek6 = Utils.castView(view, R.id.tv_week_6, "field 'tvWeek6'", TextView.class);
    tvWeek6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week_7, "field 'tvWeek7' and method 'onViewClicked'");
    target.tvWeek7 = Utils.castView(view, R.id.tv_week_7, "field 'tvWeek7'", TextView.class);
    tvWeek7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectTimeActivity target = this.target;
    // A second unbind throws because the first call already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared before the listeners are removed. The order does not matter, because
    // the holders keep their own references to the views.
    target.back = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.begin = null;
    target.end = null;
    target.tvWeek1 = null;
    target.tvWeek2 = null;
    target.tvWeek3 = null;
    target.tvWeek4 = null;
    target.tvWeek5 = null;
    target.tvWeek6 = null;
    target.tvWeek7 = null;

    // Each listener is removed and its holder nulled, so neither the views nor this object keep
    // the activity reachable through these listeners.
    backView.setOnClickListener(null);
    backView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    beginView.setOnClickListener(null);
    beginView = null;
    endView.setOnClickListener(null);
    endView = null;
    tvWeek1View.setOnClickListener(null);
    tvWeek1View = null;
    tvWeek2View.setOnClickListener(null);
    tvWeek2View = null;
    tvWeek3View.setOnClickListener(null);
    tvWeek3View = null;
    tvWeek4View.setOnClickListener(null);
    tvWeek4View = null;
    tvWeek5View.setOnClickListener(null);
    tvWeek5View = null;
    tvWeek6View.setOnClickListener(null);
    tvWeek6View = null;
    tvWeek7View.setOnClickListener(null);
    tvWeek7View = null;
  }
}
