/*
 * Asks for a network password in a dialog showing the given SSID. Its views are bound by
 * ButterKnife from the inflated layout. Cancel reports onCancel. OK requires a non-empty password
 * and reports it through onConfirm. Both buttons then close the dialog, and closing first hides
 * the soft keyboard.
 */
package com.gardador.wehome.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ToastUtils;

public class ConnectDialog extends Dialog implements TextWatcher{

    private Context context;
    private View contentView;
    private String ssid;

    public ConnectDialog(Context context, String ssid) {
        super(context, R.style.push_animation_dialog_style);
        this.context = context;
        this.ssid = ssid;
        initView();
    }

    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_connect, null);
        // Binding must come before the fields below are used. Until it runs, tvSsid and edtPwd are
        // null.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        tvSsid.setText(ssid);
        edtPwd.addTextChangedListener(this);
    }

    @BindView(R.id.tv_ssid)
    TextView tvSsid;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.my_dialog_cancel)
    TextView myDialogCancel;
    @BindView(R.id.my_dialog_ok)
    TextView myDialogOk;
    @BindView(R.id.my_dialog_two)
    LinearLayout myDialogTwo;

    @OnClick({R.id.my_dialog_cancel, R.id.my_dialog_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_dialog_cancel:
                listener.onCancel();
                break;
            case R.id.my_dialog_ok:
                if (CommonUtils.isEmpty(edtPwd.getText().toString())) {
                    ToastUtils.showToast("密码不能为空");
                    // Returns before dismiss, so the dialog stays open for another try.
                    return;
                }
                listener.onConfirm(edtPwd.getText().toString());
                break;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // Hides the keyboard only when the focused view is a TextView. EditText is one, so it
        // hides for the password field before the window goes away.
        View view = getCurrentFocus();
        if (view instanceof TextView){
            InputMethodManager im = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
        super.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Receives both button outcomes. It is not null-checked.
     */
    private OnConnectListener listener;
    public void setOnConnectListener(OnConnectListener listener) {
        this.listener = listener;
    }

    public interface OnConnectListener {
        void onCancel();
        void onConfirm(String editTextNr);
    }
}
