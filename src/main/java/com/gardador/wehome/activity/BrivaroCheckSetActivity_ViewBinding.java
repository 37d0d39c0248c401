/*
 * Connects the check-settings screen's widgets to BrivaroCheckSetActivity's fields and sends
 * clicks on 18 rows plus the right-hand title text to one handler, onViewClicked(View). The
 * constructor works through the source view in a single pass, binding each row's checkbox and then
 * its clickable LinearLayout. unbind undoes this in two stages. It first nulls the activity's 37
 * fields, then detaches the 19 listeners through the binding's own saved View references. Those
 * saved references are the state that lets listener removal still work after the activity's fields
 * are gone.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardador.wehome.R;

/**
 * Butter Knife binding for BrivaroCheckSetActivity: looks up every required view once in the
 * constructor and clears them all in unbind, so the activity must not touch these fields before
 * binding or after unbinding.
 */
public class BrivaroCheckSetActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; unbind nulls it and uses that null to detect a
   * second call.
   */
  private BrivaroCheckSetActivity target;

  /**
   * Each of the 19 private View fields holds the view a listener was attached to, separate from
   * the activity's field, so unbind can detach the listener after the activity field is cleared;
   * for tv_right this is the only reference kept.
   */
  private View viewLlTime1;

  private View viewLlTime2;

  private View viewLlTime3;

  private View viewLlTime4;

  private View viewLlTime5;

  private View viewLlTime6;

  private View viewLlClevel1;

  private View viewLlClevel2;

  private View viewLlTakephoto;

  private View viewLlPic1;

  private View viewLlPic2;

  private View viewLlPic3;

  private View viewLlVideo;

  private View viewLlRing1;

  private View viewLlRing2;

  private View viewLlRing3;

  private View viewLlRing4;

  private View viewLlRing5;

  private View viewTvRight;

  /**
   * source is the root searched for every id; a missing id or a wrong widget type makes the Utils
   * calls throw, so the layout must contain all 38 ids, and the quoted description strings only
   * feed those error messages.
   */
  public BrivaroCheckSetActivity_ViewBinding(BrivaroCheckSetActivity target, View source) {
    this.target = target;

    // Reused for each clickable row: it holds the found view just long enough to cast it into the
    // activity field, save it for unbind and attach the listener.
    View view;
    // Each row is a checkbox plus its enclosing LinearLayout; only the layout gets a click
    // listener here, and no checkbox gets one.
    target.cbTime1 = Utils.findRequiredViewAsType(source, R.id.cb_time1, "field 'cbTime1'", CheckBox.class);
    // The row is first found untyped because the same view serves as both the llTime1 field and
    // the click source; castView then checks it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_time1, "field 'llTime1' and method 'onViewClicked'");
    target.llTime1 = Utils.castView(view, R.id.ll_time1, "field 'llTime1'", LinearLayout.class);
    viewLlTime1 = view;
    // DebouncingOnClickListener drops further clicks, on this or any other debounced Butter Knife
    // view, until its re-enable runnable has run on the main thread, so a fast double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, so the single handler receives which of the 19
        // sources was tapped.
        target.onViewClicked(v);
      }
    });
    // The remaining rows repeat the same four steps with their own ids; renaming one means
    // changing both its R.id and its description string.
    target.cbTime2 = Utils.findRequiredViewAsType(source, R.id.cb_time2, "field 'cbTime2'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_time2, "field 'llTime2' and method 'onViewClicked'");
    target.llTime2 = Utils.castView(view, R.id.ll_time2, "field 'llTime2'", LinearLayout.class);
    viewLlTime2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbTime3 = Utils.findRequiredViewAsType(source, R.id.cb_time3, "field 'cbTime3'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_time3, "field 'llTime3' and method 'onViewClicked'");
    target.llTime3 = Utils.castView(view, R.id.ll_time3, "field 'llTime3'", LinearLayout.class);
    viewLlTime3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbTime4 = Utils.findRequiredViewAsType(source, R.id.cb_time4, "field 'cbTime4'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_time4, "field 'llTime4' and method 'onViewClicked'");
    target.llTime4 = Utils.castView(view, R.id.ll_time4, "field 'llTime4'", LinearLayout.class);
    viewLlTime4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbTime5 = Utils.findRequiredViewAsType(source, R.id.cb_time5, "field 'cbTime5'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_time5, "field 'llTime5' and method 'onViewClicked'");
    target.llTime5 = Utils.castView(view, R.id.ll_time5, "field 'llTime5'", LinearLayout.class);
    viewLlTime5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbTime6 = Utils.findRequiredViewAsType(source, R.id.cb_time6, "field 'cbTime6'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_time6, "field 'llTime6' and method 'onViewClicked'");
    target.llTime6 = Utils.castView(view, R.id.ll_time6, "field 'llTime6'", LinearLayout.class);
    viewLlTime6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbClevel1 = Utils.findRequiredViewAsType(source, R.id.cb_clevel1, "field 'cbClevel1'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_clevel1, "field 'llClevel1' and method 'onViewClicked'");
    target.llClevel1 = Utils.castView(view, R.id.ll_clevel1, "field 'llClevel1'", LinearLayout.class);
    viewLlClevel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbClevel2 = Utils.findRequiredViewAsType(source, R.id.cb_clevel2, "field 'cbClevel2'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_clevel2, "field 'llClevel2' and method 'onViewClicked'");
    target.llClevel2 = Utils.castView(view, R.id.ll_clevel2, "field 'llClevel2'", LinearLayout.class);
    viewLlClevel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbTakephoto = Utils.findRequiredViewAsType(source, R.id.cb_takephoto, "field 'cbTakephoto'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_takephoto, "field 'llTakephoto' and method 'onViewClicked'");
    target.llTakephoto = Utils.castView(view, R.id.ll_takephoto, "field 'llTakephoto'", LinearLayout.class);
    viewLlTakephoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbPic1 = Utils.findRequiredViewAsType(source, R.id.cb_pic1, "field 'cbPic1'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_pic1, "field 'llPic1' and method 'onViewClicked'");
    target.llPic1 = Utils.castView(view, R.id.ll_pic1, "field 'llPic1'", LinearLayout.class);
    viewLlPic1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbPic2 = Utils.findRequiredViewAsType(source, R.id.cb_pic2, "field 'cbPic2'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_pic2, "field 'llPic2' and method 'onViewClicked'");
    target.llPic2 = Utils.castView(view, R.id.ll_pic2, "field 'llPic2'", LinearLayout.class);
    viewLlPic2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbPic3 = Utils.findRequiredViewAsType(source, R.id.cb_pic3, "field 'cbPic3'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_pic3, "field 'llPic3' and method 'onViewClicked'");
    target.llPic3 = Utils.castView(view, R.id.ll_pic3, "field 'llPic3'", LinearLayout.class);
    viewLlPic3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbVideo = Utils.findRequiredViewAsType(source, R.id.cb_video, "field 'cbVideo'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_video, "field 'llVideo' and method 'onViewClicked'");
    target.llVideo = Utils.castView(view, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    viewLlVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The ring rows pair with checkboxes named cb1 to cb5; the pairing exists only through their
    // order in this constructor, not through any shared id.
    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb1, "field 'cb1'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_ring1, "field 'llRing1' and method 'onViewClicked'");
    target.llRing1 = Utils.castView(view, R.id.ll_ring1, "field 'llRing1'", LinearLayout.class);
    viewLlRing1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb2, "field 'cb2'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_ring2, "field 'llRing2' and method 'onViewClicked'");
    target.llRing2 = Utils.castView(view, R.id.ll_ring2, "field 'llRing2'", LinearLayout.class);
    viewLlRing2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cb3 = Utils.findRequiredViewAsType(source, R.id.cb3, "field 'cb3'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_ring3, "field 'llRing3' and method 'onViewClicked'");
    target.llRing3 = Utils.castView(view, R.id.ll_ring3, "field 'llRing3'", LinearLayout.class);
    viewLlRing3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cb4 = Utils.findRequiredViewAsType(source, R.id.cb4, "field 'cb4'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_ring4, "field 'llRing4' and method 'onViewClicked'");
    target.llRing4 = Utils.castView(view, R.id.ll_ring4, "field 'llRing4'", LinearLayout.class);
    viewLlRing4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cb5 = Utils.findRequiredViewAsType(source, R.id.cb5, "field 'cb5'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_ring5, "field 'llRing5' and method 'onViewClicked'");
    target.llRing5 = Utils.castView(view, R.id.ll_ring5, "field 'llRing5'", LinearLayout.class);
    viewLlRing5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The SeekBar is bound as a field only, with no listener, so any change handling must be set
    // up by the activity.
    target.seek = Utils.findRequiredViewAsType(source, R.id.seek, "field 'seek'", SeekBar.class);
    // tv_right is looked up for its click only and assigned to no activity field, so unbind has
    // nothing to clear on the activity for it.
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
    // Copying target into a local before nulling the field lets the rest of the method clear the
    // activity while the binding already counts as unbound.
    BrivaroCheckSetActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is null after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds its views, and any use of these fields
    // in it throws NullPointerException.
    target.cbTime1 = null;
    target.llTime1 = null;
    target.cbTime2 = null;
    target.llTime2 = null;
    target.cbTime3 = null;
    target.llTime3 = null;
    target.cbTime4 = null;
    target.llTime4 = null;
    target.cbTime5 = null;
    target.llTime5 = null;
    target.cbTime6 = null;
    target.llTime6 = null;
    target.cbClevel1 = null;
    target.llClevel1 = null;
    target.cbClevel2 = null;
    target.llClevel2 = null;
    target.cbTakephoto = null;
    target.llTakephoto = null;
    target.cbPic1 = null;
    target.llPic1 = null;
    target.cbPic2 = null;
    target.llPic2 = null;
    target.cbPic3 = null;
    target.llPic3 = null;
    target.cbVideo = null;
    target.llVideo = null;
    target.cb1 = null;
    target.llRing1 = null;
    target.cb2 = null;
    target.llRing2 = null;
    target.cb3 = null;
    target.llRing3 = null;
    target.cb4 = null;
    target.llRing4 = null;
    target.cb5 = null;
    target.llRing5 = null;
    target.seek = null;

    // Listeners are removed through the saved references, not the activity fields just nulled, so
    // this works even though llTime1 is already null; removal stops a late click from calling
    // onViewClicked on an unbound activity.
    viewLlTime1.setOnClickListener(null);
    viewLlTime1 = null;
    viewLlTime2.setOnClickListener(null);
    viewLlTime2 = null;
    viewLlTime3.setOnClickListener(null);
    viewLlTime3 = null;
    viewLlTime4.setOnClickListener(null);
    viewLlTime4 = null;
    viewLlTime5.setOnClickListener(null);
    viewLlTime5 = null;
    viewLlTime6.setOnClickListener(null);
    viewLlTime6 = null;
    viewLlClevel1.setOnClickListener(null);
    viewLlClevel1 = null;
    viewLlClevel2.setOnClickListener(null);
    viewLlClevel2 = null;
    viewLlTakephoto.setOnClickListener(null);
    viewLlTakephoto = null;
    viewLlPic1.setOnClickListener(null);
    viewLlPic1 = null;
    viewLlPic2.setOnClickListener(null);
    viewLlPic2 = null;
    viewLlPic3.setOnClickListener(null);
    viewLlPic3 = null;
    viewLlVideo.setOnClickListener(null);
    viewLlVideo = null;
    viewLlRing1.setOnClickListener(null);
    viewLlRing1 = null;
    viewLlRing2.setOnClickListener(null);
    viewLlRing2 = null;
    viewLlRing3.setOnClickListener(null);
    viewLlRing3 = null;
    viewLlRing4.setOnClickListener(null);
    viewLlRing4 = null;
    viewLlRing5.setOnClickListener(null);
    viewLlRing5 = null;
    // tv_right has no activity field, so this saved reference is the only handle for removing its
    // listener.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
  }
}
