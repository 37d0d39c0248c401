/*
 * Shows a contact screen with a phone number and a QR image. A tap on the number first asks for
 * the call permission, then offers to dial a fixed number through a one-button dialog.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.widget.MyDialog;

public class ContactActivity extends BaseActivity {
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.iv_QR)
    ImageView ivQR;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_contact_us);
        // Binding must follow setContentView so the views exist when ButterKnife looks them up.
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("联系我们");

    }

    @OnClick(R.id.tv_tel)
    public void onViewClicked() {
        // The dialog is built only inside onGranted, so when the request is denied the tap has no
        // visible effect.
        PermissionUtils.requestPermission(this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionCallback() {

            @Override
            public void onGranted() {
                MyDialog dialog = new MyDialog(ContactActivity.this, 1);
                dialog.setContent("010-55501234");
                dialog.setButtonText("拨打");
                dialog.show();
                dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                    // The lint check for the call permission is suppressed because lint cannot see
                    // the runtime request made above. ACTION_CALL places the call directly rather
                    // than opening the dialer.
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onButtonClick(int id) {
                        if (id == R.id.my_dialog_button) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "01055501234"));
                            startActivity(intent);
                        }
                        // Runs for any button id, so a click that is not on the call button only
                        // closes the dialog.
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onDenied() {

            }
        });

    }
}
