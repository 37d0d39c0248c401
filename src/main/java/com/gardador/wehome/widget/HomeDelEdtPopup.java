/*
 * A full-screen popup with two actions, edit name and remove device, reported to an OptionListener
 * as 0 or 1. It reuses the photo-source layout and relabels its camera and gallery rows for these
 * actions. Any click on a wired row, cancel included, dismisses it.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

/**
 * HomeFragment的编辑popupWindow<br/>
 */

public class HomeDelEdtPopup extends PopupWindow implements View.OnClickListener {
  private OptionListener listener;
  private Activity activity;
  private Fragment fragment;

  public HomeDelEdtPopup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeDelEdtPopup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only this constructor builds the view; the AttributeSet constructors leave it unbuilt.
   */
  public HomeDelEdtPopup(Activity activity) {
    this.activity = activity;
    initView();
  }

  private void initView() {
    View contentView = ResourceUtils.inflateLayout(R.layout.popup_choose_pic);
    setContentView(contentView);
    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    // A semi-transparent black background over the full-screen window dims whatever lies beneath.
    setBackgroundDrawable(new ColorDrawable(0xb0000000));
    setFocusable(true);
    setOutsideTouchable(true);
    // The show animation is loaded from the fragment's activity when a fragment is present,
    // otherwise from the activity passed in.
    if (fragment != null) {
      contentView.startAnimation(
          AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.choose_img_popshow));
    } else {
      contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.choose_img_popshow));
    }
    TextView tvCamera = (TextView) contentView.findViewById(R.id.tv_camera);
    TextView tvGallery = (TextView) contentView.findViewById(R.id.tv_gallery);
    TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
    // The camera row becomes "edit name" (option 0) and the gallery row becomes "remove device"
    // (option 1).
    tvCamera.setText("编辑名称");
    tvGallery.setText("移除设备");
    tvCamera.setOnClickListener(this);
    tvGallery.setOnClickListener(this);
    tvCancel.setOnClickListener(this);
  }

  /**
   * Cancel reports nothing and only reaches the dismiss below; the other two rows require the
   * listener to be set.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_camera:
        listener.onOptionSelected(0);
        break;
      case R.id.tv_gallery:
        listener.onOptionSelected(1);
        break;
    }
    dismiss();
  }

  public interface OptionListener {
    void onOptionSelected(int option);
  }

  public void setOptionListener(OptionListener listener) {
    this.listener = listener;
  }
}
