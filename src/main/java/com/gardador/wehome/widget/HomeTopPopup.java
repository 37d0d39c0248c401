/*
 * A top bar showing how many devices are selected, with a select-all checkbox. A tap on the
 * checkbox row flips a stored flag, shows it in the box and reports it through onLoadingChanged.
 * The caller can set the count text and the checked state directly. The bar is non-focusable and
 * ignores outside touches, so the screen beneath stays usable.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

/**
 * HomeFragment的顶部popuwindow<br/>
 */

public class HomeTopPopup extends PopupWindow implements View.OnClickListener {
  private ViewStateListener listener;
  private TextView numView;
  private Activity activity;
  CheckBox checkBox;
  /**
   * Mirrors the checkbox; row taps and setChecked keep the two equal.
   */
  boolean checked;
  int selectedCount = -1;

  public HomeTopPopup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeTopPopup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only this constructor builds the view; the AttributeSet constructors leave the views unset.
   */
  public HomeTopPopup(Activity activity) {
    this.activity = activity;
    initView();
  }

  private void initView() {
    View contentView = ResourceUtils.inflateLayout(activity, R.layout.popup_homefrag_top);
    setContentView(contentView);
    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    setBackgroundDrawable(new ColorDrawable(0x00000000));
    setOutsideTouchable(false);
    setFocusable(false);
    contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.popup_top_in));
    numView = (TextView) contentView.findViewById(R.id.tv_num);
    LinearLayout llSelectAll = (LinearLayout) contentView.findViewById(R.id.ll_cb);
    checkBox = (CheckBox) contentView.findViewById(R.id.cb);
    llSelectAll.setOnClickListener(this);
    // Initially false, because checked has not been set yet.
    checkBox.setChecked(checked);
  }

  /**
   * The listener must be set before the row can be tapped.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.ll_cb) {
      checked = !checked;
      checkBox.setChecked(checked);
      listener.onLoadingChanged(checked);
    }
  }

  /**
   * Shows the count as "已选择3个设备" for an argument of 3.
   */
  public void setSelectedCount(int selectedCountNow) {
    numView.setText("已选择" + selectedCountNow + "个设备");
  }

  /**
   * Updates the flag and box without calling the listener, so external syncing does not echo back
   * as a user toggle.
   */
  public void setChecked(boolean checked) {
    this.checked = checked;
    checkBox.setChecked(checked);
  }

  public void setListener(ViewStateListener listener) {
    this.listener = listener;
  }
}
