/*
 * Binds the live screen's views. It finds each required view by ID, casts it and stores it in the
 * activity's fields, then routes clicks on the five control views to onViewClicked through
 * debouncing listeners. unbind clears the fields and the listeners.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.YSPlayView;

public class YSLiveActivity_ViewBinding implements Unbinder {
  private YSLiveActivity target;

  /**
   * Keeps the clickable views so unbind can detach their listeners after the activity's fields are
   * cleared.
   */
  private View ivVoiceView;
  private View ivCloseView;
  private View ivAnswerView;
  private View ivVideoView;
  private View llOpenView;

  public YSLiveActivity_ViewBinding(final YSLiveActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the layout lacks the ID or
    // the view has a different type.
    target.liveview = Utils.findRequiredViewAsType(source, R.id.liveview, "field 'liveview'", YSPlayView.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    // The debouncing listener passes a click to onViewClicked but drops a quick repeat click, so a
    // double tap does not start a second login or talk thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_answer, "field 'ivAnswer' and method 'onViewClicked'");
    target.ivAnswer = Utils.castView(view, R.id.iv_answer, "field 'ivAnswer'", ImageView.class);
    ivAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
    target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    ivVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_open, "field 'llOpen' and method 'onViewClicked'");
    target.llOpen = Utils.castView(view, R.id.ll_open, "field 'llOpen'", LinearLayout.class);
    llOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    YSLiveActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveview = null;
    target.ivVoice = null;
    target.ivClose = null;
    target.ivAnswer = null;
    target.ivVideo = null;
    target.llOpen = null;
    target.tvName = null;
    target.rlBg = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivAnswerView.setOnClickListener(null);
    ivAnswerView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    llOpenView.setOnClickListener(null);
    llOpenView = null;
  }
}
