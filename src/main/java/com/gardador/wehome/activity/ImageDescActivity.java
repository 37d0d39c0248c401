/*
 * Shows one image resource under a title, both taken from the starting intent's "title" and "img"
 * extras, and the back button closes the screen.
 */
package com.gardador.wehome.activity;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;

/**
 * Class: ImageDescActivity <br>
 * Package: com.gardador.wehome.activity <br>
 */

public class ImageDescActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.iv)
    ImageView iv;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_image_desc);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        // The image id is 0 when the starting intent has no "img" extra.
        int imgid = getIntent().getIntExtra("img",0);
        iv.setImageResource(imgid);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
