/*
 * Builds a vertical list of tappable speed labels as a focusable popup and places it over an
 * anchor view on demand.
 */
package com.gardador.wehome.wxapi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

/**
 * Playback speeds from 1/8X to 8X, shown above the anchor with the current one in the main colour.
 * A tap reports the row index, the speed sent to the camera (log2 of the rate, 0 for 1.0X) and the
 * label.
 */
public class SLVideoSpeedPopup extends PopupWindow {

    /**
     * Row index 3 is 1.0X, so index - 3 runs from -3 to 3: 0.25X at index 1 sends -2, and 4.0X at
     * index 5 sends 2.
     */
    private static final String[] LABELS = {"0.125X", "0.25X", "0.5X", "1.0X", "2.0X", "4.0X", "8.0X"};
    private final LinearLayout list;
    private OnSpeedSelectedListener listener;

    public SLVideoSpeedPopup(Context context, int selectedIndex) {
        super(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(ResourceUtils.getColor2(R.color.mask));
        for (int i = 0; i < LABELS.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(LABELS[i]);
            item.setGravity(Gravity.CENTER);
            // A selectedIndex outside 0..6 highlights no row.
            item.setTextColor(i == selectedIndex ? ResourceUtils.getColor2(R.color.colorMain) : Color.WHITE);
            item.setPadding(ResourceUtils.dpToPx(16), ResourceUtils.dpToPx(8), ResourceUtils.dpToPx(16), ResourceUtils.dpToPx(8));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after construction still
                    // receives taps.
                    if (listener != null) {
                        listener.onSpeedSelected(index, index - 3, LABELS[index]);
                    }
                }
            });
            list.addView(item);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent, so the list's mask colour is the only fill seen.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    /** Centred above the anchor. */
    public void showAt(View anchor) {
        // The popup has not been laid out yet, so its size is measured here to place it. With the
        // anchor at x 100 and 200 wide, and the list 80 wide, x is 100 + (200 - 80) / 2 = 160. The
        // list's bottom edge meets the anchor's top.
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + (anchor.getWidth() - list.getMeasuredWidth()) / 2,
                location[1] - list.getMeasuredHeight());
    }

    public void setOnSpeedSelectedListener(OnSpeedSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSpeedSelectedListener {
        void onSpeedSelected(int index, int speed, String msg);
    }
}
