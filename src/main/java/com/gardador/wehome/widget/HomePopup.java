/*
 * A drop-down listing strings in a RecyclerView, with a manage entry below the list. Tapping a row
 * passes its adapter position to the PopupListener, and tapping manage calls onManage. Each of
 * these taps also dismisses the popup.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.List;

/**
 * 家庭列表弹窗<br/>
 */

public class HomePopup extends PopupWindow {
  private Context context;
  private PopupListener listener;
  /**
   * Shown in order, so a row's position is its index in this list.
   */
  List<String> items;

  public interface PopupListener {
    void onItemSelected(int index);

    void onManage();
  }

  public void setListener(PopupListener listener) {
    this.listener = listener;
  }

  public HomePopup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomePopup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Only this constructor builds the view; the AttributeSet constructors leave items and context
   * unset.
   */
  public HomePopup(Context context, List<String> items) {
    super(context);
    this.context = context;
    this.items = items;
    initView();
  }

  private void initView() {
    View decorView = ResourceUtils.inflateLayout(R.layout.pop_home);
    RecyclerView recyclerView = (RecyclerView) decorView.findViewById(R.id.recyclerview);
    TextView manageView = (TextView) decorView.findViewById(R.id.tv_mng_home);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    com.zhy.adapter.recyclerview.CommonAdapter<String> adapter =
        new com.zhy.adapter.recyclerview.CommonAdapter<String>(context, R.layout.item_pop_home, items) {
          // Each row shows just its string in the item's text view.
          @Override protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String s, int position) {
            holder.setText(R.id.tv, s);
          }
        };
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
      // The listener must be set before the user can tap; the call runs before dismiss.
      @Override public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        listener.onItemSelected(position);
        dismiss();
      }

      // Returning false leaves long presses unhandled by this listener.
      @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        return false;
      }
    });
    setContentView(decorView);
    // Focusable, so the popup takes key events while open.
    setFocusable(true);
    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    manageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        listener.onManage();
        dismiss();
      }
    });
    // The slide-in animation starts once the content is in place.
    decorView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_top_in));
  }
}
