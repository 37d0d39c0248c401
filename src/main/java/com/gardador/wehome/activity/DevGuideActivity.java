/*
 * Displays a guide screen whose title and image come from the launching intent's "title" and "img"
 * extras. The image path is appended to a fixed base address and loaded into the single image view
 * with Glide.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;

public class DevGuideActivity extends BaseActivity {
    @BindView(R.id.iv)
    ImageView iv;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_dev_guide);
        ButterKnife.bind(this);
    }


    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        Intent intent = getIntent();
        titleView.setText(intent.getStringExtra("title"));
        String img = intent.getStringExtra("img");
        // Glide ties the request to this activity's lifecycle and shows the placeholder drawable
        // until the image arrives.
        Glide.with(this)
                .load("https://safe.service.example:1443/fos" + img)
                .apply(new RequestOptions().placeholder(R.drawable.bg_place_goods))
                .into(iv);
    }
}
