/*
 * A label picker listing SortBean entries, each with its name and a remote icon, plus close and
 * add-label buttons. Picking a row reports its position and dismisses the popup; add-label only
 * notifies the listener. The caller can then append the new label through addLabel, which updates
 * the same list the adapter shows. The activity window is dimmed while the popup is open and
 * restored by this class's own onDismiss.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gardador.wehome.R;
import com.gardador.wehome.bean.SortBean;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.List;

/**
 * HomeFragment的设置标签弹窗<br/>
 */

public class HomeSetLabelPopup extends PopupWindow
    implements View.OnClickListener, PopupWindow.OnDismissListener {
  private LabelListener listener;
  private Context context;
  private Activity activity;
  /**
   * Held by reference and shared with the adapter, so addLabel changes the caller's list too.
   */
  private List<SortBean> labels;
  private com.zhy.adapter.recyclerview.CommonAdapter<SortBean> adapter;

  public HomeSetLabelPopup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeSetLabelPopup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only this constructor builds the view; the AttributeSet constructors leave labels, context and
   * the adapter unset.
   */
  public HomeSetLabelPopup(Context context, List<SortBean> labels) {
    this.context = context;
    this.labels = labels;
    initView();
  }

  private void initView() {
    View contentView = ResourceUtils.inflateLayout(R.layout.popup_home_setlabel);
    setContentView(contentView);
    setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    setBackgroundDrawable(new ColorDrawable(0x00000000));
    setFocusable(true);
    setOutsideTouchable(true);
    // The animation comes from context when it is present, otherwise from activity.
    if (context != null) {
      contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.choose_img_popshow));
    } else {
      contentView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.choose_img_popshow));
    }
    TextView closeView = (TextView) contentView.findViewById(R.id.tv_close);
    TextView addTag = (TextView) contentView.findViewById(R.id.tv_add_label);
    RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    adapter = new com.zhy.adapter.recyclerview.CommonAdapter<SortBean>(context, R.layout.item_label_home, labels) {
      @Override protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, SortBean sortBean, int position) {
        holder.setText(R.id.tv_name, sortBean.getTagName());
        ImageView pic = (ImageView) holder.getView(R.id.iv_pic);
        // The icon URL is a fixed base followed by getIconAddress, so that value must begin with
        // the path part expected after the base; the placeholder shows until the image loads.
        Glide.with(context)
            .load("https://files.example:1443/fos" + sortBean.getIconAddress())
            .apply(new RequestOptions().placeholder(R.drawable.bg_place_goods))
            .into(pic);
      }
    };
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
      // Position matches the index in labels because the adapter shows that list in order.
      @Override public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        listener.onLabelSelected(position);
        dismiss();
      }

      @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
      }
    });
    closeView.setOnClickListener(this);
    addTag.setOnClickListener(this);
    // Registering itself is what makes onDismiss below undo the dimming.
    setOnDismissListener(this);
    // Context must be an Activity, because setWindowAlpha casts it.
    setWindowAlpha(context, 0.6f);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_close:
        dismiss();
        break;
      // The popup stays open so the new label can be appended with addLabel.
      case R.id.tv_add_label:
        listener.onAddLabel();
        break;
    }
  }

  @Override public void onDismiss() {
    setWindowAlpha(context, 1f);
  }

  /**
   * Appends to the shared list and redraws every row; call this only after construction, because
   * adapter is created in initView.
   */
  public void addLabel(SortBean label) {
    labels.add(label);
    adapter.notifyDataSetChanged();
  }

  public interface LabelListener {
    void onLabelSelected(int index);

    void onAddLabel();
  }

  public void setLabelListener(LabelListener listener) {
    this.listener = listener;
  }

  public static void setWindowAlpha(Context context, float alpha) {
    Activity activity = (Activity) context;
    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
    params.alpha = alpha;
    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    activity.getWindow().setAttributes(params);
  }
}
