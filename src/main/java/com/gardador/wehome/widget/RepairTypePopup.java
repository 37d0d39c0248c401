/*
 * Shows a full-screen popup with a wheel picker over a list of strings and reports the picked
 * index through OnConfirmListener. The list-taking constructor inflates the layout and wires the
 * picker and both buttons. The picker callback keeps selectedIndex current, and a tap on OK passes
 * that index to the listener before the popup closes.
 */
package com.gardador.wehome.widget;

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
import com.itheima.wheelpicker.WheelPicker;

import java.util.List;

public class RepairTypePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Starts at 0, so confirming without scrolling reports the first item.
     */
    int selectedIndex = 0;
    private Context context;
    List<String> items;


    private OnConfirmListener confirmListener;
    /**
     * This and the two-argument constructor set no items and never call initView, so the popup
     * gets no content view.
     */
    public RepairTypePopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RepairTypePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public RepairTypePopup( Context context, List<String> items) {
        super(context);
        this.context = context;
        this.items = items;
        initView();
    }

    private void initView() {
        View contentView = ResourceUtils.inflateLayout(R.layout.pop_repair);
        setContentView(contentView);
        TextView cancelTv = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView okTv = (TextView) contentView.findViewById(R.id.tv_ok);
        cancelTv.setOnClickListener(this);
        okTv.setOnClickListener(this);

        WheelPicker picker = (WheelPicker) contentView.findViewById(R.id.wheel);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // A semi-transparent black fills the whole window behind the content.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setFocusable(true);
        setOutsideTouchable(true);
        contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popshow_anim));


        picker.setData(items);
        picker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                selectedIndex = position;
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ok){
            // Called without a null check, so setOnConfirmListener must run before OK can be
            // tapped.
            confirmListener.onConfirm(selectedIndex);
        }
        // Both buttons reach this line, so cancel just closes the popup without notifying anyone.
        dismiss();
    }




    public void setOnConfirmListener(OnConfirmListener listener){
        this.confirmListener =listener;
    }

    public  interface OnConfirmListener{
        void onConfirm(int index);
    }

}
