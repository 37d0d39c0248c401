/*
 * Lets the user pick one of three ring options for a device, starting from the choice passed in
 * the intent, and sends the chosen index to the client on save. ringIndex holds the selection: row
 * clicks update it, and the save and reply handlers read it. The screen stays open after save
 * until the client reports back through EventBus.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.brivaro.BrivaroDevList;
import com.gardador.wehome.bean.brivaro.BrivaroResp;
import com.gardador.wehome.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 铃声设置
 */

public class BrivaroSetRingActivity extends BaseActivity {

    @BindView(R.id.cb1)
    CheckBox cb1;
    @BindView(R.id.cb2)
    CheckBox cb2;
    @BindView(R.id.cb3)
    CheckBox cb3;
    @BindView(R.id.ll_ring1)
    LinearLayout llRing1;
    @BindView(R.id.ll_ring2)
    LinearLayout llRing2;
    @BindView(R.id.ll_ring3)
    LinearLayout llRing3;
    private BrivaroDevList.OnlinesBean device;
    /**
     * Index i holds checkbox cb(i+1), so ringIndex is both the array index and the value sent to
     * setDoorbellRing.
     */
    private CheckBox[] ringChecks;
    private int ringIndex;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_brivaro_set_ring);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("铃声设置");
        rightText.setText("保存");
        // device must be in the intent, because save reads its uid.
        device = (BrivaroDevList.OnlinesBean) getIntent().getSerializableExtra("bean");
        ringChecks = new CheckBox[]{cb1, cb2, cb3};
        // The ring extra must be 0, 1 or 2, since any other value lies outside ringChecks and the
        // next line throws; with no extra, 0 checks cb1.
        ringIndex = getIntent().getIntExtra("ring", 0);
        ringChecks[ringIndex].setChecked(true);
    }

    @OnClick({R.id.ll_ring1, R.id.ll_ring2, R.id.ll_ring3, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_ring1:
                // Clearing all three before checking one keeps exactly one checked; from ringIndex
                // 0, tapping ll_ring2 unchecks cb1, checks cb2 and sets ringIndex to 1.
                for (int i = 0; i < ringChecks.length; i++) {
                    ringChecks[i].setChecked(false);
                }
                ringChecks[0].setChecked(true);
                ringIndex = 0;
                break;
            case R.id.ll_ring2:
                for (int i = 0; i < ringChecks.length; i++) {
                    ringChecks[i].setChecked(false);
                }
                ringChecks[1].setChecked(true);
                ringIndex = 1;
                break;
            case R.id.ll_ring3:
                for (int i = 0; i < ringChecks.length; i++) {
                    ringChecks[i].setChecked(false);
                }
                ringChecks[2].setChecked(true);
                ringIndex = 2;
                break;
            case R.id.tv_right:
                // Save only sends the request; the screen closes on a successful BrivaroResp, not
                // here.
                MyApplication.brivaroClient.setDoorbellRing(device.getUid(), ringIndex);
                break;
        }
    }

    /**
     * Any BrivaroResp with result 1 is taken as success for the pending change, and ringIndex is
     * returned so the caller can show the new ring.
     */
    public void onEventMainThread(BrivaroResp resp) {
        if (resp.getResult() == 1) {
            ToastUtils.showToast("修改铃声成功");
            Intent intent = new Intent();
            intent.putExtra("ring", ringIndex);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a late BrivaroResp from calling setResult and finish on a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
