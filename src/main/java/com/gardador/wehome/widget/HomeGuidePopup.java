/*
 * A guide popup that steps through an array of image resources, one tap on the picture at a time,
 * and dismisses itself after the last one. On dismiss it restores the activity window's alpha to
 * fully opaque.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.gardador.wehome.R;

/**
 * HomeFragment 引导图弹窗<br/>
 */

public class HomeGuidePopup extends PopupWindow
    implements View.OnClickListener, PopupWindow.OnDismissListener {
  private ImageView picView;
  int pageIndex = 0;
  private int[] pictures = {};
  private Context context;

  public HomeGuidePopup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeGuidePopup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * With three pictures, taps at index 0 and 1 show pictures 1 and 2, and the tap at index 2
   * dismisses.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.iv_pic) {
      if (pageIndex == pictures.length - 1) {
        dismiss();
      } else {
        pageIndex += 1;
        picView.setImageResource(pictures[pageIndex]);
      }
    }
  }

  /**
   * Context must be an Activity, because setWindowAlpha casts it.
   */
  @Override public void onDismiss() {
    setWindowAlpha(context, 1f);
  }

  /**
   * Sets the activity window's alpha; 1 is fully opaque, and lower values fade the screen behind
   * the popup.
   */
  public static void setWindowAlpha(Context context, float alpha) {
    Activity activity = (Activity) context;
    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
    params.alpha = alpha;
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    activity.getWindow().setAttributes(params);
  }
}
