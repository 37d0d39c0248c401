/*
 * Lists the home's modes, except the one matching the user's smid, and returns the tapped mode to
 * its caller. The full list arrives in the "models" extra. Each row of the filtered list shows the
 * mode name and whether it is armed. A tap sets RESULT_OK with the mode under "model" and closes.
 * ModelEditActivity reads that result in onActivityResult to load the mode's sensors.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.ModelScenceBean;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.TopDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelSelectActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private CommonAdapter<ModelScenceBean> adapter;
    private List<ModelScenceBean> models;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_model);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBar();
        titleView.setText("选择模式");
        // The extra must be present; the adapter and the click handler both index into the
        // filtered copy, so their positions agree.
        List<ModelScenceBean> list = (List<ModelScenceBean>) getIntent().getSerializableExtra("models");
        models = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() != AppDataUtils.getUser().getData().getSmid()) {
                models.add(list.get(i));
            }
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // 10 dp row spacing, converted to pixels.
        recyclerview.addItemDecoration(new TopDecoration(ResourceUtils.dpToPx(10)));
        adapter = new CommonAdapter<ModelScenceBean>(this, R.layout.item_model_sensorlist, models) {

            @Override
            protected void convert(ViewHolder holder, ModelScenceBean modelScenceBean, int position) {
                holder.setText(R.id.sname, modelScenceBean.getScence_name());
                //显示布防还是撤防
                holder.setText(R.id.desc, modelScenceBean.getMsg_status() == 1 ? "布防" : "撤防");
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The receiver only reads the "model" extra from this intent.
                Intent i = new Intent(ModelSelectActivity.this, ModelEditActivity.class);
                i.putExtra("model", (Serializable) models.get(position));
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        recyclerview.setAdapter(adapter);

    }
}
