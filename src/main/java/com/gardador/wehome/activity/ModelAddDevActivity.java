/*
 * Screen for choosing sensors, with a save label as the title bar's right text; initStateView
 * takes the list passed in the serializable "sensors" extra.
 */
package com.gardador.wehome.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.SensorsBean;

import java.util.List;

public class ModelAddDevActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private List<SensorsBean> sensors;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_model_add_dev);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        rightText.setText("保存");
        titleView.setText("选择传感器");
        // Unchecked cast of the extra; getSerializableExtra returns null when the intent has no
        // "sensors" extra.
        sensors = (List<SensorsBean>) getIntent().getSerializableExtra("sensors");
    }

}
