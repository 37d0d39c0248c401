/*
 * Screen for creating a home: the user types a name and address, and fills the gateway field by
 * scanning a QR code with the camera. A tap on the gateway view requests camera permission and,
 * once granted, starts the scanner with request code 0; onActivityResult then splits the returned
 * text into gateway number and password and shows both in tvGateway. The save handler checks that
 * all four fields hold text and shows a toast if any is empty.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

public class AddHomeActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.edt_home)
    EditText edtHome;
    @BindView(R.id.tv_district)
    TextView tvDistrict;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.edt_address)
    EditText edtAddress;
    @BindView(R.id.tv_gateway)
    TextView tvGateway;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_add_home);
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
    }

    @OnClick({R.id.iv_left, R.id.tv_gateway, R.id.tv_district})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_gateway:
                //扫描网关
                PermissionUtils.requestPermission(this, Manifest.permission.CAMERA, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(AddHomeActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
                break;
        }
    }
    /**
     * Holds the parts of the most recent accepted scan; each new accepted scan replaces it.
     */
    private String[] addressParts;
    //监听扫描二维码
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理扫描结果（在界面上显示）
        switch (requestCode) {
            case 0:
                // data and its extras may be null when the scanner returns no result; both cases
                // end here without changes.
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text under result_string, 2 means decoding
                // failed; any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    //条码包括前13个字符、pass、密码
                    if (result.length()>=20&&result.contains("pass")){
                        addressParts = result.split("pass", -1);
                        // For example, 13 prefix characters, then "GW01", "pass", then "1234"
                        // shows gateway GW01 and password 1234. If "pass" is the last text, split
                        // keeps the trailing empty part, so index 1 is an empty password.
                        if (addressParts[0].length() >= 13) {
                            // The first 13 characters of the part before pass are skipped, so the
                            // guard above keeps substring from throwing on a shorter prefix.
                            tvGateway.setText("网关号："+addressParts[0].substring(13)+"密码："+addressParts[1]);
                        }
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(AddHomeActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        // Each of the four values must be non-empty; the gateway value is the text written by
        // onActivityResult.
        if (CommonUtils.isEmpty(edtHome.getText().toString())||CommonUtils.isEmpty(edtAddress.getText().toString())||CommonUtils.isEmpty(tvDistrict.getText().toString())||CommonUtils.isEmpty(tvGateway.getText().toString())){
            ToastUtils.showToast("请填全信息");
            return;
        }
    }
}
