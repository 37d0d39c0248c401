/*
 * Shows the app's about screen: version, a contact line and an introduction read from the assets
 * file, with taps on the privacy and phone rows handled by onViewClicked. initViews sets the
 * layout and binds the views, so it has to run before initStateView writes into them. Tapping the
 * phone row opens a MyDialog. Its button asks for the CALL_PHONE permission and, once it is
 * granted, starts a call straight away. The dialog closes after any button click.
 */
package com.gardador.wehome.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.base.BaseActivity;
import com.gardador.wehome.utils.DeviceUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.widget.MyDialog;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_tel)
    TextView tvTel;
    @BindView(R.id.tv_private)
    TextView tvPrivate;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_about);
        // Fills the @BindView fields; without this, every text update in initStateView would hit a
        // null view.
        ButterKnife.bind(this);
    }

    @Override
    public void initStateView() {
        super.initStateView();
        initTitleBarPlain();
        titleView.setText("关于智家");
        // The version comes from DeviceUtils.getAppVersion with argument 1 as written, and is
        // shown with a leading "v".
        tvVersion.setText("v" + DeviceUtils.getAppVersion(1));
        tvTel.setText("联系我们：010-55501234");

        String introduction = ResourceUtils.readAssetText("about_introduction.txt");

        tvContent.setText(introduction);
    }


    @OnClick({R.id.tv_private, R.id.tv_tel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_private:
                startActivity(new Intent(this,AgreementActivity.class));
                break;
            case R.id.tv_tel:
                    // Declared final so the anonymous listener below can dismiss this same dialog.
                    final MyDialog dialog = new MyDialog(this,1);
                dialog.setContent("010-55501234");
                dialog.setButtonText("拨打");
                dialog.show();
                    dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                        @Override
                        public void onButtonClick(int id) {

                            // Only the my_dialog_button id leads to the permission request; any
                            // other id falls through to the dismiss call.
                            switch (id) {
                                case R.id.my_dialog_button:
                                    PermissionUtils.requestPermission(AboutActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            // ACTION_CALL dials without a dialer confirmation
                                            // step, which is why it sits behind the CALL_PHONE
                                            // grant.
                                            Intent intent = new Intent(Intent.ACTION_CALL,
                                                    Uri.parse("tel:" + "01055501234"));
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onDenied() {

                                        }
                                    });
                                    break;
                                default:
                                    break;
                            }

                            // Runs right after the permission is requested, not after the call
                            // starts; the callback refers to the activity, so it still fires once
                            // the dialog is gone.
                            dialog.dismiss();
                        }

                    });

                break;
            default:
                break;
        }
    }
}
