/*
 * Connects SLVideoFragment to the views of its inflated layout and later undoes that link. The
 * constructor looks up each required id in source, checks the view's type and stores it in the
 * fragment's field. For the twelve clickable controls it also attaches a debouncing listener that
 * forwards to the fragment's single onViewClicked. Those twelve views are kept here as well,
 * because unbind clears the fragment's fields first and still needs them to detach the listeners.
 * The constructor runs once per inflated view, and unbind may run at most once after it.
 */
package com.gardador.wehome.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

public class SLVideoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone, and
   * unbind uses that to refuse a second call.
   */
  private SLVideoFragment target;

  /**
   * Copies of the clickable views, held only so unbind can remove their listeners; container and
   * the two layouts have no listener, so they have no copy here.
   */
  private View ivBackView;
  private View ivMsgView;
  private View ivSettingView;
  private View tvQualityView;
  private View ivGqView;
  private View ivVolumeView;
  private View ivVoiceView;
  private View ivSafeView;
  private View ivPlaybackView;
  private View ivRecordView;
  private View ivCaptureView;
  private View ivFileView;

  public SLVideoFragment_ViewBinding(final SLVideoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when source has no view with this id; the
    // description text names the field and the method, so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView, so a change to the view's class in
    // the layout fails here at bind time instead of at first use.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable runs on the main
    // thread's queue, so a fast double tap on any of these controls reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every control forwards to this one handler, which gets the clicked view p0 as its only
        // way to tell the controls apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMsg' and method 'onViewClicked'");
    target.ivMsg = Utils.castView(view, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    ivMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quality, "field 'tvQuality' and method 'onViewClicked'");
    // The quality control is checked against TextView, not ImageView, so its field in the fragment
    // must stay a TextView.
    target.tvQuality = Utils.castView(view, R.id.tv_quality, "field 'tvQuality'", TextView.class);
    tvQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gq, "field 'ivGq' and method 'onViewClicked'");
    target.ivGq = Utils.castView(view, R.id.iv_gq, "field 'ivGq'", ImageView.class);
    ivGqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_volume, "field 'ivVolume' and method 'onViewClicked'");
    target.ivVolume = Utils.castView(view, R.id.iv_volume, "field 'ivVolume'", ImageView.class);
    ivVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view has no click handler, so one call finds it, checks its type and assigns it, and
    // nothing is kept here for unbind.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_safe, "field 'ivSafe' and method 'onViewClicked'");
    target.ivSafe = Utils.castView(view, R.id.iv_safe, "field 'ivSafe'", ImageView.class);
    ivSafeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_playback, "field 'ivPlayback' and method 'onViewClicked'");
    target.ivPlayback = Utils.castView(view, R.id.iv_playback, "field 'ivPlayback'", ImageView.class);
    ivPlaybackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_capture, "field 'ivCapture' and method 'onViewClicked'");
    target.ivCapture = Utils.castView(view, R.id.iv_capture, "field 'ivCapture'", ImageView.class);
    ivCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file, "field 'ivFile' and method 'onViewClicked'");
    target.ivFile = Utils.castView(view, R.id.iv_file, "field 'ivFile'", ImageView.class);
    ivFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llHorizontalLeft = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_left, "field 'llHorizontalLeft'", LinearLayout.class);
    target.llHorizontalRight = Utils.findRequiredViewAsType(source, R.id.ll_horizontal_right, "field 'llHorizontalRight'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SLVideoFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields lets the views be collected once the fragment's view is
    // destroyed, even while the fragment object itself lives on.
    target.ivBack = null;
    target.ivMsg = null;
    target.ivSetting = null;
    target.tvQuality = null;
    target.ivGq = null;
    target.ivVolume = null;
    target.container = null;
    target.ivVoice = null;
    target.ivSafe = null;
    target.ivPlayback = null;
    target.ivRecord = null;
    target.ivCapture = null;
    target.ivFile = null;
    target.llHorizontalLeft = null;
    target.llHorizontalRight = null;

    // Each listener captured target, so it is removed before the reference is dropped; otherwise a
    // view still held elsewhere would keep the fragment reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMsgView.setOnClickListener(null);
    ivMsgView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    tvQualityView.setOnClickListener(null);
    tvQualityView = null;
    ivGqView.setOnClickListener(null);
    ivGqView = null;
    ivVolumeView.setOnClickListener(null);
    ivVolumeView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    ivSafeView.setOnClickListener(null);
    ivSafeView = null;
    ivPlaybackView.setOnClickListener(null);
    ivPlaybackView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    ivCaptureView.setOnClickListener(null);
    ivCaptureView = null;
    ivFileView.setOnClickListener(null);
    ivFileView = null;
  }
}
