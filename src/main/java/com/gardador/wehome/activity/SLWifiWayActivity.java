/*
 * Lets the user pick one of two setup screens for the device whose serial arrives as the sn extra,
 * and passes that serial on unchanged. Tapping rl_wifi_line opens SLWifiLineSetActivity and
 * tapping rl_wifi opens SLWifiSetActivity. This screen stays open underneath the one it starts.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;

public class SLWifiWayActivity extends BaseActivity {

    @BindView(R.id.rl_wifi_line)
    RelativeLayout rlWifiLine;
    @BindView(R.id.rl_wifi)
    RelativeLayout rlWifi;
    private String deviceSn;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_wifi_way);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("添加配置");
        // Read once here; if the launching intent had no sn extra this is null, and null is what
        // gets passed on.
        deviceSn = getIntent().getStringExtra("sn");
    }

    @OnClick({R.id.rl_wifi_line, R.id.rl_wifi})
    public void onViewClicked(View view) {
        // One handler serves both rows and chooses the target screen by the id of the tapped view.
        switch (view.getId()) {
            case R.id.rl_wifi_line:
                Intent intent = new Intent(this, SLWifiLineSetActivity.class);
                intent.putExtra("sn", deviceSn);
                startActivity(intent);
                break;
            case R.id.rl_wifi:
                Intent intent2 = new Intent(this, SLWifiSetActivity.class);
                intent2.putExtra("sn", deviceSn);
                startActivity(intent2);
                break;
        }
    }
}
