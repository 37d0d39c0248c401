/*
 * Shows a label's current name in an edit field, and on 保存 sends the trimmed new name to the
 * server together with the home id and the label's c_familyroom_id. On success it updates the
 * passed SortBean, broadcasts it on the EventBus as a label_change_name EventLabel in a
 * one-element list, and closes. On failure it only hides the loading dialog and stays open.
 */
package com.gardador.wehome.activity;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.EventLabel;
import com.gardador.wehome.bean.SortBean;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑标签：renames the label from the "label" extra in the home from the "homeid" extra.
 */
public class EditLabelActivity extends BaseActivity {

    @BindView(R.id.edt_name)
    EditText edtName;
    /**
     * Required: initStateView reads its name immediately, so starting without a "label" extra
     * fails there.
     */
    private SortBean label;
    /**
     * Falls back to 0 when the "homeid" extra is missing.
     */
    private int homeId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit_label);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("编辑标签");
        rightText.setText("保存");
        label = (SortBean) getIntent().getSerializableExtra("label");
        homeId = getIntent().getIntExtra("homeid", 0);
        edtName.setText(label.getTagName());
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        final String tagName = edtName.getText().toString().trim();
        // Blank or whitespace-only input stops here with a toast, before any loading dialog or
        // request.
        if (CommonUtils.isEmpty(tagName)) {
            ToastUtils.showToast("请输入标签名称");
            return;
        }
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("homeid", homeId + "");
        params.put("c_familyroom_id", label.getC_familyroom_id() + "");
        params.put("tagName", tagName);
        HttpUtils.request(params, "https://api.example/ecosystem/updateTagName", new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                // The bean is changed only after the server accepts the new name, so a failed save
                // leaves the old name on it.
                label.setTagName(tagName);
                EventLabel event = new EventLabel();
                event.setEvent_type("label_change_name");
                List<SortBean> list = new ArrayList<>();
                list.add(label);
                event.setSortBean(list);
                EventBus.getDefault().post(event);
                ToastUtils.showToast("修改成功");
                finish();
            }

            @Override
            public void onError(String msg) {
                loadingDialog.dismiss();
            }
        });
    }
}
