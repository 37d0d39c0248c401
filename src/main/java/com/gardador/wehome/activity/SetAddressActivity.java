/*
 * Edits an existing delivery address or creates a new one. initStateView picks the mode from the
 * incoming bean and pre-fills the fields. The save label validates the trimmed inputs and sends
 * them to the server. The same bean object is kept throughout, and it is updated with the server's
 * id and the saved values before it is returned.
 */
package com.gardador.wehome.activity;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.bean.AddressItem;
import com.gardador.wehome.callback.ResultCallback;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.HttpUtils;
import com.gardador.wehome.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加/编辑收货地址. An address arriving as the "bean" extra is edited, otherwise a new one is
 * added; the saved address goes back to the caller under "bean".
 */
public class SetAddressActivity extends BaseActivity {

    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_tel)
    EditText edtTel;
    @BindView(R.id.edt_address)
    EditText edtAddress;
    /**
     * This is never null after initStateView: it holds either the caller's bean or a fresh one.
     * onViewClicked treats a receivingAddressId of 0 as an address that has not been saved yet.
     */
    private AddressItem.DataBean.AddressInfoBean address;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_set_address);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        rightText.setText("保存");
        address = (AddressItem.DataBean.AddressInfoBean) getIntent().getSerializableExtra("bean");
        if (address == null) {
            titleView.setText("添加地址");
            address = new AddressItem.DataBean.AddressInfoBean();
            address.setDefaultFlag(2);
        } else {
            titleView.setText("编辑地址");
            edtName.setText(address.getReceivingName());
            edtTel.setText(address.getReceivingTel());
            edtAddress.setText(address.getReceivingAddress());
        }
    }

    @OnClick(R.id.tv_right)
    public void onViewClicked() {
        // The values are trimmed and made final so the callback below can write exactly these
        // saved strings back into the bean.
        final String name = edtName.getText().toString().trim();
        final String tel = edtTel.getText().toString().trim();
        final String detail = edtAddress.getText().toString().trim();
        // Name and address only need to be non-empty after trimming, while the phone number must
        // pass isPhoneNumber. Any failure shows one toast and sends nothing.
        if (CommonUtils.isEmpty(name) || CommonUtils.isEmpty(detail) || !CommonUtils.isPhoneNumber(tel)) {
            ToastUtils.showToast("请核对信息");
            return;
        }
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("homeId", MyApplication.gNum + "");
        params.put("groupId", "1");
        params.put("powerId", "1");
        params.put("receivingName", name);
        params.put("receivingTel", tel);
        params.put("receivingAddress", detail);
        // receivingAddressId is sent only when it is non-zero, so the same call adds an address
        // when there is no id and updates one when there is.
        if (address.getReceivingAddressId() != 0) {
            params.put("receivingAddressId", address.getReceivingAddressId() + "");
        }
        HttpUtils.request(params, "https://service.example/ecosystem/addAndUpdateReceivingAddress", new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                try {
                    // The id is read from data.receivingAddressId in the response, so a newly
                    // added address comes back to the caller with its server id.
                    address.setReceivingAddressId(new JSONObject(result).getJSONObject("data").getInt("receivingAddressId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                address.setReceivingName(name);
                address.setReceivingTel(tel);
                address.setReceivingAddress(detail);
                ToastUtils.showToast("保存成功");
                // RESULT_OK with the updated bean under "bean" is the only result this screen
                // sets. On error the screen stays open and the inputs stay as typed.
                setResult(RESULT_OK, new Intent().putExtra("bean", address));
                finish();
            }

            @Override
            public void onError(String error) {
                loadingDialog.dismiss();
            }
        });
    }
}
