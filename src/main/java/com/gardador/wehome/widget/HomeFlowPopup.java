/*
 * A drop-down popup that lists tag names as tappable text views in a flow layout, plus a
 * manage-labels button and a top icon. Tapping a tag reports its index in the tag list, and
 * tapping manage calls onManageLabel. Every one of these taps dismisses the popup.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.bean.SortBean;
import com.gardador.wehome.utils.ResourceUtils;
import com.nex3z.flowlayout.FlowLayout;

import java.util.List;

/**
 * HomeFragment的顶部popuwindow<br/>
 */

public class HomeFlowPopup extends PopupWindow
    implements View.OnClickListener, PopupWindow.OnDismissListener {
  private FlowListener listener;
  private Context context;
  private Activity activity;
  private List<SortBean> tags;

  public HomeFlowPopup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeFlowPopup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only this constructor builds the view; the AttributeSet constructors leave tags and context
   * unset.
   */
  public HomeFlowPopup(Context context, List<SortBean> tags) {
    this.context = context;
    this.tags = tags;
    initView();
  }

  private void initView() {
    View contentView = ResourceUtils.inflateLayout(R.layout.popup_home_flow);
    setContentView(contentView);
    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    setBackgroundDrawable(new ColorDrawable(0x00000000));
    setFocusable(true);
    setOutsideTouchable(true);
    // The animation comes from context when it is present, otherwise from activity.
    if (context != null) {
      contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_top_in));
    } else {
      contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.popup_top_in));
    }
    TextView manageLabel = (TextView) contentView.findViewById(R.id.tv_mng_label);
    ImageView ivMore = (ImageView) contentView.findViewById(R.id.iv_top);
    manageLabel.setOnClickListener(this);
    ivMore.setOnClickListener(this);
    FlowLayout flLabel = (FlowLayout) contentView.findViewById(R.id.flow);
    // One view is created per tag, in list order, so a tag's position in the flow equals its list
    // index.
    for (int i = 0; i < tags.size(); i++) {
      TextView tagView = new TextView(context);
      tagView.setTextColor(ResourceUtils.getColor2(R.color.text_gray_color));
      tagView.setText(tags.get(i).getTagName());
      tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
      // 10dp of padding on each side enlarges each tag's touch area.
      tagView.setPadding(ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10),
          ResourceUtils.dpToPx(10), ResourceUtils.dpToPx(10));
      // The index is stored as the view's tag and read back on click, so the third tag reports 2.
      tagView.setTag(i);
      tagView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          listener.onTagSelected((Integer) v.getTag());
          dismiss();
        }
      });
      flLabel.addView(tagView);
    }
  }

  /**
   * Manage calls the listener before dismissing, while the top icon only dismisses.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_mng_label:
        listener.onManageLabel();
        break;
      case R.id.iv_top:

        break;
    }
    dismiss();
  }

  public interface FlowListener {
    void onManageLabel();

    void onTagSelected(int index);
  }

  public void setListener(FlowListener listener) {
    this.listener = listener;
  }

  @Override public void onDismiss() {

  }
}
