/*
 * Inflates a layout holding one ImageView and binds it. initStateView then gives the plain title
 * bar a fixed title and loads the image the caller passed in.
 */
package com.gardador.wehome.activity;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;

/**
 * 服务流程：shows the picture whose resource id arrives as the "img" extra.
 */
public class ServiceProcessActivity extends BaseActivity {

    @BindView(R.id.iv)
    ImageView iv;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_service_process);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("服务流程");
        // If the "img" extra is missing, the default 0 is used as the resource id.
        iv.setImageResource(getIntent().getIntExtra("img", 0));
    }
}
