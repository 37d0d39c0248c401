/*
 * Binds SLPlaybackActivity's eight view fields to the views with matching ids and sends clicks on
 * tv_title and tv_fast to its onViewClicked. findRequiredView and findRequiredViewAsType fail when
 * a view is missing, and castView fails when it is of another type. unbind nulls every field and
 * removes both click listeners, and a second call throws IllegalStateException.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.evmevex.yuv.GLFrameSurface;

public class SLPlaybackActivity_ViewBinding implements Unbinder {
  private SLPlaybackActivity target;

  /**
   * Kept only so unbind can remove the click listener set on tv_title.
   */
  private View titleView;

  /**
   * Kept only so unbind can remove the click listener set on tv_fast.
   */
  private View fastView;

  public SLPlaybackActivity_ViewBinding(final SLPlaybackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    titleView = view;
    // DebouncingOnClickListener passes one click and drops further clicks until its reset posted
    // to the main thread runs, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.surface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surface'", GLFrameSurface.class);
    target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.seek = Utils.findRequiredViewAsType(source, R.id.seek, "field 'seek'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.tv_fast, "field 'tvFast' and method 'onViewClicked'");
    target.tvFast = Utils.castView(view, R.id.tv_fast, "field 'tvFast'", TextView.class);
    fastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SLPlaybackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.surface = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
    target.recyclerview = null;
    target.rlContainer = null;
    target.seek = null;
    target.tvFast = null;

    // Listeners are cleared so the views stop calling into the activity after unbinding.
    titleView.setOnClickListener(null);
    titleView = null;
    fastView.setOnClickListener(null);
    fastView = null;
  }
}
