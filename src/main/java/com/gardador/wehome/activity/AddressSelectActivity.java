/*
 * Sets the address-selection layout and keeps references to the area text view and the content
 * layout. It registers the activity itself as the click listener for the area text view, so those
 * taps arrive in onClick.
 */
package com.gardador.wehome.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;

/**
 * Describe:地址选择页面
 */

public class AddressSelectActivity extends BaseActivity implements View.OnClickListener {

    private TextView areaTextView;
    private LinearLayout contentLayout;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_address_select);
        areaTextView = (TextView) findViewById(R.id.tv_selector_area);
        contentLayout = (LinearLayout) findViewById(R.id.content);

        areaTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

    }
}
