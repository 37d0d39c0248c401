/*
 * Shows a list of strings as tappable rows in a focusable, transparent popup and reports the
 * tapped position. Rows are drawn by a CommonAdapter with black 14sp text. A tap notifies up to
 * two listeners, marks the popup as chosen, then dismisses. The dismiss override reads that flag:
 * a close after a tap reports nothing more, any other close calls onCancel, and the flag is reset
 * for the next showing.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

import java.util.List;

public class InfraredRulePopup extends PopupWindow {

    private Context context;
    /**
     * Handed to the adapter in initView, so positions passed to listeners index this list.
     */
    List<String> items;

    /**
     * Only this constructor builds the content; the attribute constructors leave the popup empty.
     */
    public InfraredRulePopup(Context context, List<String> items) {
        super(context);
        this.context = context;
        this.items = items;
        initView();


    }

    public InfraredRulePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfraredRulePopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {

        View contentView = ResourceUtils.inflateLayout(R.layout.pop_home);
        RecyclerView rvPopHome = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        TextView tvMngHome = (TextView) contentView.findViewById(R.id.tv_mng_home);
        // The manage row from the shared layout is hidden, leaving only the list.
        tvMngHome.setVisibility(View.GONE);

        rvPopHome.setLayoutManager(new LinearLayoutManager(context));
        com.zhy.adapter.recyclerview.CommonAdapter<String> popHomeAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(context, R.layout.item_pop_home, items) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String item, int position) {

                holder.setText(R.id.tv, item);


                TextView tvLabel = (TextView) holder.getView(R.id.tv);
                tvLabel.setTextColor(ResourceUtils.getColor2(R.color.black));
                // Applied on every bind, overriding the row layout's own style; the one-argument
                // setTextSize is in sp.
                tvLabel.setTextSize(14);
            }
        };

        rvPopHome.setAdapter(popHomeAdapter);

        popHomeAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Either listener may be set; each is told of the chosen row.
                if (listener != null) {
                    listener.onItemClick(position);
                }
                // chosen must be set before dismiss so the override below skips onCancel for this
                // close.
                chosen = true;
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(position);
                }
                dismiss();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });

        setContentView(contentView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvMngHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onManageClick();

                dismiss();
            }
        });

        // The slide-in animation runs once, at construction.
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.popup_top_in);

        contentView.startAnimation(animation);

    }

    /**
     * Receives row taps and manage taps; row taps check it for null, so it is optional for them.
     */
    private OnRuleActionListener listener;

    public interface OnRuleActionListener {
        void onItemClick(int postion);

        void onManageClick();
    }

    public void setListener(OnRuleActionListener listener) {
        this.listener = listener;
    }

    /**
     * chosen records whether the current showing ended with a row tap; dismiss reads it and then
     * clears it.
     */
    private OnItemSelectListener itemSelectListener;
    private boolean chosen;

    public interface OnItemSelectListener {
        void onItemSelected(int position);

        // The popup closed without a row being chosen.
        void onCancel();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    /**
     * Calls super first, then reports onCancel only when no row was tapped; e.g. the back key or a
     * touch outside closes the popup with chosen false, so onCancel fires.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (itemSelectListener != null && !chosen) {
            itemSelectListener.onCancel();
        }
        // Resetting here lets a reused popup report a cancel correctly on its next showing.
        chosen = false;
    }
}
