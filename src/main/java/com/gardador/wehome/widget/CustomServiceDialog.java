/*
 * Shows a customer-service popup built on the flyco BaseDialog. The constructor inflates the
 * layout once and wires the close, QQ and phone views to onClick, and onCreateView later hands
 * that same view to the base dialog with its width, entry animation and rounded white background.
 * Each click first dismisses the dialog. The QQ entry opens a chat through an mqqwpa URL when QQ
 * is installed and some app can handle it, and otherwise shows a toast. The phone entry asks for
 * CALL_PHONE and dials only once the permission is granted.
 */
package com.gardador.wehome.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.AppDataUtils;
import com.gardador.wehome.utils.PermissionUtils;
import com.gardador.wehome.utils.ToastUtils;

//客服
public class CustomServiceDialog extends com.flyco.dialog.widget.base.BaseDialog<CustomServiceDialog> implements View.OnClickListener {
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_btm)
    TextView tvBtm;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.iv_close)
    ImageView ivClose;


    int requestCode = -1;
    private TextView qqText, telText;
    /**
     * Kept as a FragmentActivity because PermissionUtils.requestPermission takes it, and both
     * intents are started from it rather than from the dialog's context.
     */
    private FragmentActivity activity;
    private View rootView;

    public CustomServiceDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        // The layout is inflated without a parent, so it is the view returned from onCreateView() and its
        // background is set there rather than by layout params.
        rootView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_custom_service, null);
        // The views are looked up on rootView by hand right after inflation, so their listeners
        // are in place before onCreateView hands the view to the base dialog.
        ivClose = ((ImageView)rootView.findViewById(R.id.iv_close));
        qqText = (TextView) rootView.findViewById(R.id.tv_qq);
        telText = (TextView) rootView.findViewById(R.id.tv_tel);
        ivClose.setOnClickListener(this);
        qqText.setOnClickListener(this);
        telText.setOnClickListener(this);
    }


    @Override
    public View onCreateView() {
        // The width is 85% of the display width, and the bounce entry animation runs for 300 ms.
        widthScale(0.85f);
        showAnim(new com.flyco.animation.BounceEnter.BounceTopEnter().duration(300));
        // The corner radius is 5 dp converted to pixels, e.g. 10 px on a screen with density 2.0.
        rootView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));

        return rootView;
    }


    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_qq:
                // Dismissing before the checks means the dialog closes even when QQ is missing or
                // no app takes the intent.
                dismiss();
                if (AppDataUtils.isQqInstalled(getContext())) {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + "123456789";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                    // When QQ is installed but nothing resolves the mqqwpa intent, the click ends
                    // silently with no toast.
                    if (AppDataUtils.canHandleIntent(getContext(), intent))
                        activity.startActivity(intent);
                    else
                        return;
                } else
                    ToastUtils.showToast("未安装QQ客户端");

                break;
            case R.id.tv_tel:
                dismiss();
                // The call intent is built only inside onGranted, so a denial does nothing beyond
                // the dialog that is already closed.
                PermissionUtils.requestPermission(activity, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionCallback() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onGranted() {
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which is why CALL_PHONE is requested first.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "01012345678"));
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                    }
                });

                break;

        }
    }


}
