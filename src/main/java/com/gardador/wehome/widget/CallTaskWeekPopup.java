/*
 * Shows a popup listing seven weekday entries and lets the user toggle each one by tapping it. The
 * entries' starting checked state comes from a mask string of '0' and '1' characters. When the
 * popup is dismissed, the current states are written back into a mask in the same order and passed
 * to the registered listener. The list of days is shared by the setup code, the adapter, the click
 * handler and the dismiss callback.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the (Context, String) constructor builds the content and the day list. The AttributeSet
 * constructors leave both unset.
 */
public class CallTaskWeekPopup extends PopupWindow implements PopupWindow.OnDismissListener {

    private Context context;
    /**
     * Read once, in initView. Its default of an empty string leaves every day unchecked.
     */
    String weekMask = "";
    /**
     * Holds seven entries in display order. Their position in this list is what ties them to a
     * mask character.
     */
    List<DayItem> days;

    public CallTaskWeekPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallTaskWeekPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CallTaskWeekPopup(Context context, String weekMask) {
        super(context);
        this.context = context;
        this.weekMask = weekMask;
        initView();
    }

    private void initView() {
        // Reuses the pop_home layout, so its management text view is hidden below.
        View inflateLayout = ResourceUtils.inflateLayout(R.layout.pop_home);
        RecyclerView recyclerView = (RecyclerView) inflateLayout.findViewById(R.id.recyclerview);
        TextView tvMngHome = (TextView) inflateLayout.findViewById(R.id.tv_mng_home);
         tvMngHome.setVisibility(View.GONE);
        days = new ArrayList<>();
        days.add(new DayItem("周一"));
        days.add(new DayItem("周二"));
        days.add(new DayItem("周三"));
        days.add(new DayItem("周四"));
        days.add(new DayItem("周五"));
        days.add(new DayItem("周六"));
        days.add(new DayItem("周日"));

        // 掩码从右往左依次对应周一到周日
        for (int i = 0; i < weekMask.length(); i++) {
            char c = weekMask.charAt(i);
            // Character i goes to entry length-1-i, so the last character maps to the first day.
            // For example, "0000011" checks only the first two entries. A mask shorter than seven
            // characters sets only the first entries. A longer one makes the index negative and
            // get throws. Any character other than "1" unchecks.
            days.get(weekMask.length() - 1 - i).setChecked(String.valueOf(c).equals("1") ? true : false);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        CommonAdapter<DayItem> adapter = new CommonAdapter<DayItem>(context, R.layout.item_pop_calltask_week, days) {
            @Override
            protected void convert(ViewHolder holder, DayItem item, int position) {
                holder.setText(R.id.tv, item.getText());
                TextView tv = (TextView) holder.getView(R.id.tv);
                // A checked day is drawn in colorMain and an unchecked one in black. Re-binding is
                // therefore what shows a toggle.
                tv.setTextColor(ResourceUtils.getColor2(item.isChecked() ? R.color.colorMain : R.color.black));
                tv.setTextSize(14);
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                DayItem dayItem = days.get(position);
                // The toggle changes only the model. notifyDataSetChanged then re-runs convert so
                // the color follows.
                dayItem.setChecked(!dayItem.isChecked());
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        setContentView(inflateLayout);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));    //设置pop透明效果
        inflateLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_top_in));
        // Registers this popup itself, so that closing it in any way reports the mask.
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        StringBuilder stringBuilder = new StringBuilder();
        // Walks from the last day to the first, which is the reverse of the parsing in initView.
        // For example, the first two entries checked gives "0000011". A listener must be set
        // before dismissal, or this call fails on null.
        for (int i = days.size() - 1; i >= 0; i--) {
            stringBuilder.append(days.get(i).isChecked() ? "1" : "0");
        }
        listener.onWeekMaskChanged(stringBuilder.toString());
    }

    /**
     * A mutable row model: its label plus whether that day is selected.
     */
    class DayItem {
        private String text;
        private boolean checked;

        public DayItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    private OnWeekSelectedListener listener;

    public void setOnWeekSelectedListener(OnWeekSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnWeekSelectedListener {
        void onWeekMaskChanged(String weekMask);
    }

}
