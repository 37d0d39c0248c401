/*
 * A bottom action bar with four text buttons (change name, remove, label and cancel), each
 * forwarded to a ViewStateListener method. It is neither focusable nor outside-touchable, so the
 * activity underneath keeps receiving input while it is shown. None of its clicks dismisses it,
 * and the caller can toggle the change-name button.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

/**
 * HomeFragment的底部popuwindow<br/>
 */

public class HomeBottomPopup extends PopupWindow implements View.OnClickListener {
  private ViewStateListener listener;
  private TextView changeNameView;
  private Activity activity;

  /**
   * Only this constructor inflates the layout; the AttributeSet constructors leave the views
   * unset.
   */
  public HomeBottomPopup(Activity activity) {
    this.activity = activity;
    initView();
  }

  public HomeBottomPopup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeBottomPopup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private void initView() {
    View contentView = ResourceUtils.inflateLayout(activity, R.layout.popup_homefrag_bottom);
    setContentView(contentView);
    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    setBackgroundDrawable(new ColorDrawable(0x00000000));
    // Non-focusable with outside touches off, so touches outside the bar go to the window behind
    // it and do not dismiss it.
    setFocusable(false);
    setOutsideTouchable(false);
    contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.choose_img_popshow));
    changeNameView = (TextView) contentView.findViewById(R.id.tv_change_name);
    TextView removeView = (TextView) contentView.findViewById(R.id.tv_remove);
    TextView labelView = (TextView) contentView.findViewById(R.id.tv_label);
    TextView cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
    changeNameView.setOnClickListener(this);
    removeView.setOnClickListener(this);
    labelView.setOnClickListener(this);
    cancelView.setOnClickListener(this);
  }

  /**
   * Maps change name to onRefresh, remove to onCancel, label to onShow and cancel to onDismiss;
   * the listener must be set first, and the popup is left open for the caller to close.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_change_name:
        listener.onRefresh();
        break;
      case R.id.tv_remove:
        listener.onCancel();
        break;
      case R.id.tv_label:
        listener.onShow();
        break;
      case R.id.tv_cancel:
        listener.onDismiss();
        break;
    }
  }

  public void setListener(ViewStateListener listener) {
    this.listener = listener;
  }

  /**
   * Usable only after the Activity constructor, because changeNameView is found in initView.
   */
  public void setChangeNameEnabled(boolean changeNameEnabled) {
    changeNameView.setEnabled(changeNameEnabled);
  }
}
