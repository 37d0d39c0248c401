/*
 * Shows one home's details from the serialized "homedata" extra: name, address, device count,
 * membership level and remaining service days. Tapping the name opens an edit dialog whose
 * confirmed value is sent to the server; on success the name is stored in homeData, shown, and
 * posted as an EventHome "home_modify" carrying the updated data. Tapping the contact row opens
 * the emergency contact screen.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventHome;
import com.gardador.wehome.bean.InitBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.widget.EditDialog2;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class HomeDetailActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_num_dev)
    TextView tvNumDev;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_lefttime)
    TextView tvLefttime;
    @BindView(R.id.rl_contact)
    RelativeLayout rlContact;
    private InitBean.DataBean homeData;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_home_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("我的家详情");
        // The extra is read without a null check and used right away, so the caller must supply
        // it.
        homeData = (InitBean.DataBean) getIntent().getSerializableExtra("homedata");

        tvName.setText(homeData.getName());
        tvAddress.setText(homeData.getAddress());
        tvNumDev.setText(homeData.getTotalNum().getPersonsorNum() + "个");
        // A null level shows the ordinary-user label; otherwise the level text is followed by the
        // member suffix.
        tvLevel.setText(homeData.getLevelType() == null ? "普通用户" : homeData.getLevelType() + "会员");
        tvLefttime.setText("剩余服务时长" + homeData.getService().getRemainDay() + "天");
    }

    @OnClick({R.id.rl_contact, R.id.tv_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_contact:
                startActivity(new Intent(this, EmergencyContactActivity.class));
                break;
            case R.id.tv_name:

                // The dialog starts with the current name filled in.
                EditDialog2 dialog = new EditDialog2(this, homeData.getName());
                dialog.show();
                dialog.setListener(new EditDialog2.OnEditDialogListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(String name) {
                        // The dialog closes before the request; if the request fails, onError does
                        // nothing and the old name stays on screen.
                        dialog.dismiss();
                        updateHomeName(name);
                    }
                });
                break;
        }
    }

    private void updateHomeName(final String name) {
        Map<String, String> map = new HashMap<>();
        map.put("homeid", homeData.getId() + "");
        map.put("homename", name);
        // Sends homeid and homename as string form values.
        HttpUtils.request(map, "https://forward.homeservice.example/safe/home/api/v4/updateHomeName", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // homeData changes only after the server accepts the name, and the same object is
                // posted in the event.
                homeData.setName(name);
                tvName.setText(homeData.getName());
                EventHome event = new EventHome();
                event.setEvent_type("home_modify");
                event.setDataBean(homeData);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(String ex) {

            }
        });
    }
}
