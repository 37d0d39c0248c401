/*
 * Connects the views of the video detail screen to the fields of a SLVideoDetailActivity and
 * disconnects them again. The constructor looks up each view by id in the given root view, checks
 * its type and stores it in the activity. For 23 of the views it also installs a click listener,
 * and every one of those listeners calls the same onViewClicked(View), so that method has to tell
 * the views apart by id. The six layout and title views are only stored and get no listener.
 * unbind() undoes all of this: it clears the stored fields and removes the listeners. It may be
 * called only once per binding.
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
import com.evmevex.yuv.GLFrameSurface;

public class SLVideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, and from then on the null value marks the
   * binding as cleared, so a second unbind() throws instead of running again.
   */
  private SLVideoDetailActivity target;

  /**
   * The viewXxx fields keep their own reference to each view that got a click listener. unbind()
   * clears the activity's fields first, and it still needs these references afterwards to remove
   * each listener.
   */
  private View viewSurface;

  private View viewIvGq;

  private View viewIvControl;

  private View viewIvVoice;

  private View viewIvFang;

  private View viewIvHistory;

  private View viewIvCapture;

  private View viewIvRotate;

  private View viewIvVolume;

  private View viewIvBack;

  private View viewIvTop;

  private View viewIvLeft;

  private View viewIvRight;

  private View viewIvDown;

  private View viewTvPu;

  private View viewTvBiao;

  private View viewTvGao;

  private View viewTvHorizontal;

  private View viewTvVertical;

  private View viewTvQuality;

  private View viewIvRecord;

  private View viewIvMsg;

  private View viewIvWifi;

  /**
   * Binds 29 views in one pass. If a required id is missing from source, or a view has an
   * unexpected type, the ButterKnife helper throws at that point. Any fields assigned before the
   * failure stay set, and no viewXxx reference exists yet for the views after it.
   */
  public SLVideoDetailActivity_ViewBinding(final SLVideoDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails instead of returning null when the layout has no view with this id.
    // The description string is used only in that error message.
    view = Utils.findRequiredView(source, R.id.surface, "field 'surface' and method 'onViewClicked'");
    // castView checks that the view is a GLFrameSurface before storing it. Changing the layout's
    // view type without changing the field type fails here rather than later in the activity.
    target.surface = Utils.castView(view, R.id.surface, "field 'surface'", GLFrameSurface.class);
    // The plain View reference is saved here so that unbind() can remove the listener after
    // target.surface has been cleared.
    viewSurface = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread. This keeps quick double taps from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target. While the listener stays attached to the view,
        // the view keeps a reference to the activity.
        target.onViewClicked(v);
      }
    });
    // The remaining clickable views follow the same four steps: find by id, cast to the field
    // type, keep the view reference, and attach a debounced listener that forwards to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_gq, "field 'ivGq' and method 'onViewClicked'");
    target.ivGq = Utils.castView(view, R.id.iv_gq, "field 'ivGq'", ImageView.class);
    viewIvGq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_control, "field 'ivControl' and method 'onViewClicked'");
    target.ivControl = Utils.castView(view, R.id.iv_control, "field 'ivControl'", ImageView.class);
    viewIvControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    viewIvVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fang, "field 'ivFang' and method 'onViewClicked'");
    target.ivFang = Utils.castView(view, R.id.iv_fang, "field 'ivFang'", ImageView.class);
    viewIvFang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_history, "field 'ivHistory' and method 'onViewClicked'");
    target.ivHistory = Utils.castView(view, R.id.iv_history, "field 'ivHistory'", ImageView.class);
    viewIvHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_capture, "field 'ivCapture' and method 'onViewClicked'");
    target.ivCapture = Utils.castView(view, R.id.iv_capture, "field 'ivCapture'", ImageView.class);
    viewIvCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rotate, "field 'ivRotate' and method 'onViewClicked'");
    target.ivRotate = Utils.castView(view, R.id.iv_rotate, "field 'ivRotate'", ImageView.class);
    viewIvRotate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_volume, "field 'ivVolume' and method 'onViewClicked'");
    target.ivVolume = Utils.castView(view, R.id.iv_volume, "field 'ivVolume'", ImageView.class);
    viewIvVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvTitle has no click handler. findRequiredViewAsType finds the view and casts it in one
    // call, and no viewXxx reference is kept for it.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onViewClicked'");
    target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
    viewIvTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_down, "field 'ivDown' and method 'onViewClicked'");
    target.ivDown = Utils.castView(view, R.id.iv_down, "field 'ivDown'", ImageView.class);
    viewIvDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlControl is bound only as a field. The activity can reach it, but clicks on it are not
    // forwarded.
    target.rlControl = Utils.findRequiredViewAsType(source, R.id.rl_control, "field 'rlControl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_pu, "field 'tvPu' and method 'onViewClicked'");
    target.tvPu = Utils.castView(view, R.id.tv_pu, "field 'tvPu'", TextView.class);
    viewTvPu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_biao, "field 'tvBiao' and method 'onViewClicked'");
    target.tvBiao = Utils.castView(view, R.id.tv_biao, "field 'tvBiao'", TextView.class);
    viewTvBiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gao, "field 'tvGao' and method 'onViewClicked'");
    target.tvGao = Utils.castView(view, R.id.tv_gao, "field 'tvGao'", TextView.class);
    viewTvGao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llQuality is bound with no listener, while the three TextViews above it (tvPu, tvBiao,
    // tvGao) do get listeners.
    target.llQuality = Utils.findRequiredViewAsType(source, R.id.ll_quality, "field 'llQuality'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_horizontal, "field 'tvHorizontal' and method 'onViewClicked'");
    target.tvHorizontal = Utils.castView(view, R.id.tv_horizontal, "field 'tvHorizontal'", TextView.class);
    viewTvHorizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vertical, "field 'tvVertical' and method 'onViewClicked'");
    target.tvVertical = Utils.castView(view, R.id.tv_vertical, "field 'tvVertical'", TextView.class);
    viewTvVertical = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llRotate is bound with no listener. Its neighbours tvHorizontal and tvVertical do get
    // listeners.
    target.llRotate = Utils.findRequiredViewAsType(source, R.id.ll_rotate, "field 'llRotate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_quality, "field 'tvQuality' and method 'onViewClicked'");
    target.tvQuality = Utils.castView(view, R.id.tv_quality, "field 'tvQuality'", TextView.class);
    viewTvQuality = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // llBtm and rlTop are bound as fields only, just like the other layout containers.
    target.llBtm = Utils.findRequiredViewAsType(source, R.id.ll_btm, "field 'llBtm'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    viewIvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'ivMsg' and method 'onViewClicked'");
    target.ivMsg = Utils.castView(view, R.id.iv_msg, "field 'ivMsg'", ImageView.class);
    viewIvMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivWifi is the last clickable view. With it, 23 views have listeners and 29 activity fields
    // are set in total.
    view = Utils.findRequiredView(source, R.id.iv_wifi, "field 'ivWifi' and method 'onViewClicked'");
    target.ivWifi = Utils.castView(view, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    viewIvWifi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy of the target is taken before the field is cleared, so the activity's fields
    // can still be reached below.
    SLVideoDetailActivity target = this.target;
    // A second unbind() on the same binding throws here. Nothing is cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped first, so a cleared binding no longer holds the
    // activity.
    this.target = null;

    // All 29 activity fields set by the constructor are nulled. Code in the activity that touches
    // a view after unbinding will hit a null.
    target.surface = null;
    target.ivGq = null;
    target.ivControl = null;
    target.ivVoice = null;
    target.ivFang = null;
    target.ivHistory = null;
    target.ivCapture = null;
    target.ivRotate = null;
    target.ivVolume = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivTop = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.ivDown = null;
    target.rlControl = null;
    target.tvPu = null;
    target.tvBiao = null;
    target.tvGao = null;
    target.llQuality = null;
    target.tvHorizontal = null;
    target.tvVertical = null;
    target.llRotate = null;
    target.tvQuality = null;
    target.llBtm = null;
    target.rlTop = null;
    target.ivRecord = null;
    target.ivMsg = null;
    target.ivWifi = null;

    // Each listener is detached before its reference is dropped. Otherwise a view that outlives
    // the activity would still point to it through the captured target.
    viewSurface.setOnClickListener(null);
    viewSurface = null;
    viewIvGq.setOnClickListener(null);
    viewIvGq = null;
    viewIvControl.setOnClickListener(null);
    viewIvControl = null;
    viewIvVoice.setOnClickListener(null);
    viewIvVoice = null;
    viewIvFang.setOnClickListener(null);
    viewIvFang = null;
    viewIvHistory.setOnClickListener(null);
    viewIvHistory = null;
    viewIvCapture.setOnClickListener(null);
    viewIvCapture = null;
    viewIvRotate.setOnClickListener(null);
    viewIvRotate = null;
    viewIvVolume.setOnClickListener(null);
    viewIvVolume = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvTop.setOnClickListener(null);
    viewIvTop = null;
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewIvDown.setOnClickListener(null);
    viewIvDown = null;
    viewTvPu.setOnClickListener(null);
    viewTvPu = null;
    viewTvBiao.setOnClickListener(null);
    viewTvBiao = null;
    viewTvGao.setOnClickListener(null);
    viewTvGao = null;
    viewTvHorizontal.setOnClickListener(null);
    viewTvHorizontal = null;
    viewTvVertical.setOnClickListener(null);
    viewTvVertical = null;
    viewTvQuality.setOnClickListener(null);
    viewTvQuality = null;
    viewIvRecord.setOnClickListener(null);
    viewIvRecord = null;
    viewIvMsg.setOnClickListener(null);
    viewIvMsg = null;
    // After this step every viewXxx field is null. The binding is then unusable, and only a new
    // binding can attach the views again.
    viewIvWifi.setOnClickListener(null);
    viewIvWifi = null;
  }
}
