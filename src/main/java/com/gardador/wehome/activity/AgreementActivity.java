/*
 * Shows the privacy guide screen: a plain title bar titled "隐私保护指引" with a text view that holds
 * the contents of the asset file agreement.txt.
 */
package com.gardador.wehome.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.ResourceUtils;

/**
 * Describe: 隐私申明页面
 */

public class AgreementActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_agreement);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("隐私保护指引");
        // The whole body comes from agreement.txt, read through ResourceUtils, and is placed in
        // one text view.
        tvContent.setText(ResourceUtils.readAssetText("agreement.txt"));
    }
}
