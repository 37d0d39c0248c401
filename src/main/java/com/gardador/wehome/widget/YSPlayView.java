/*
 * Adds only two public fields, which callers read and write directly; drawing, measuring and touch
 * are those of a plain View.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The NetDEV door-intercom video window. The SDK draws into it natively; here it renders nothing.
 * m_dwWinIndex is the SDK window number (from 1) and m_bCanDrawFrame whether a stream plays in it.
 */
public class YSPlayView extends View {

    public int m_dwWinIndex = 1;
    public boolean m_bCanDrawFrame;

    public YSPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
