/*
 * Popup that spans the screen width and shows a WaveView animation. The Context constructor
 * inflates the layout, configures the wave and starts it at once, so the animation runs from
 * construction rather than from showing. The static setBackgroundAlpha dims or restores the host
 * Activity window, and onDismiss restores full alpha using the stored context.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;

public class VoiceWavePop extends PopupWindow implements PopupWindow.OnDismissListener {

    private Context context;
    private WaveView waveView;
    public VoiceWavePop(Context context) {
        this.context = context;
        initView();
    }

    public VoiceWavePop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceWavePop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        View view = ResourceUtils.inflateLayout(context, R.layout.dialog_wave_voice);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);

        waveView = (WaveView) view.findViewById(R.id.wave_view);
        // Each wave lasts 5000ms, is drawn filled in the main color, and starts from a 40dp radius
        // converted to pixels.
        waveView.setDuration(5000L);
        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor(ResourceUtils.getColor2(R.color.colorMain));
        waveView.setInitialRadius(ResourceUtils.dpToPx(40));
        waveView.setInterpolator(new LinearOutSlowInInterpolator());
        waveView.start();
    }


    /**
     * Static, so it can be called without an instance; the context must be an Activity or the cast
     * fails.
     */
    public static void  setBackgroundAlpha(Context context, float bgAlpha) {
        Activity myActivity = (Activity) context;
        WindowManager.LayoutParams params = myActivity.getWindow().getAttributes();
        params.alpha = bgAlpha;
        myActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        myActivity.getWindow().setAttributes(params);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(context, 1f);
    }
}
