/*
 * Binds the SecurityActivity screen by finding its views by resource id under a root view and
 * assigning them to the activity's fields. Seven clickable views are routed to the activity's
 * onViewClicked through debouncing listeners. unbind may run once: it nulls those fields and then
 * detaches the listeners through private View references kept for that step. tv_right gets a click
 * handler but is not stored in any activity field.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.SwitchButton;

public class SecurityActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SecurityActivity target;

  /**
   * Kept apart from the activity's own fields so listeners can still be removed after those fields
   * are nulled.
   */
  private View viewTvDefence;

  private View viewTvUndefence;

  private View viewTvSt1;

  private View viewTvSt2;

  private View viewTvSt3;

  private View viewTvChange;

  private View viewTvRight;

  /**
   * Every id must exist under source with the stated view class, or an IllegalStateException
   * carrying the quoted description is thrown. Fields already assigned before the failure remain
   * set.
   */
  public SecurityActivity_ViewBinding(final SecurityActivity target, View source) {
    this.target = target;

    View view;
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.rlDragArea = Utils.findRequiredViewAsType(source, R.id.rl_drag_area, "field 'rlDragArea'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.ivEg = Utils.findRequiredViewAsType(source, R.id.iv_eg, "field 'ivEg'", ImageView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.switchBtnOut = Utils.findRequiredViewAsType(source, R.id.switch_btn_out, "field 'switchBtnOut'", SwitchButton.class);
    target.toggleDescOut = Utils.findRequiredViewAsType(source, R.id.toggle_desc_out, "field 'toggleDescOut'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", SwitchButton.class);
    target.toggleDesc = Utils.findRequiredViewAsType(source, R.id.toggle_desc, "field 'toggleDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_defence, "field 'tvDefence' and method 'onViewClicked'");
    target.tvDefence = Utils.castView(view, R.id.tv_defence, "field 'tvDefence'", TextView.class);
    viewTvDefence = view;
    // Holds the final target parameter, so the view keeps the activity reachable until unbind
    // clears this listener. Clicks arriving during the debounce window are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Shared by all seven clickable views, so the activity must branch on the view passed in,
        // for example on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_undefence, "field 'tvUndefence' and method 'onViewClicked'");
    target.tvUndefence = Utils.castView(view, R.id.tv_undefence, "field 'tvUndefence'", TextView.class);
    viewTvUndefence = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_st1, "field 'tvSt1' and method 'onViewClicked'");
    target.tvSt1 = Utils.castView(view, R.id.tv_st1, "field 'tvSt1'", TextView.class);
    viewTvSt1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_st2, "field 'tvSt2' and method 'onViewClicked'");
    target.tvSt2 = Utils.castView(view, R.id.tv_st2, "field 'tvSt2'", TextView.class);
    viewTvSt2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_st3, "field 'tvSt3' and method 'onViewClicked'");
    target.tvSt3 = Utils.castView(view, R.id.tv_st3, "field 'tvSt3'", TextView.class);
    viewTvSt3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    viewTvChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only a click handler is attached here; a missing tv_right produces an error naming method
    // 'onViewClicked' and no field.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SecurityActivity target = this.target;
    // Throws on a second call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references into the layout.
    target.ivPic = null;
    target.rlDragArea = null;
    target.recyclerview = null;
    target.ivEg = null;
    target.llContent = null;
    target.switchBtnOut = null;
    target.toggleDescOut = null;
    target.switchBtn = null;
    target.toggleDesc = null;
    target.tvDefence = null;
    target.tvUndefence = null;
    target.tvSt1 = null;
    target.tvSt2 = null;
    target.tvSt3 = null;
    target.tvChange = null;

    viewTvDefence.setOnClickListener(null);
    viewTvDefence = null;
    viewTvUndefence.setOnClickListener(null);
    viewTvUndefence = null;
    viewTvSt1.setOnClickListener(null);
    viewTvSt1 = null;
    viewTvSt2.setOnClickListener(null);
    viewTvSt2 = null;
    viewTvSt3.setOnClickListener(null);
    viewTvSt3 = null;
    viewTvChange.setOnClickListener(null);
    viewTvChange = null;
    // The listener on tv_right is removed even though no activity field held that view.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
  }
}
