/*
 * Declares a flyco BaseDialog variant of the text editor. onCreateView sizes it to 85% of the
 * display width with a 300 ms bounce entry and returns contentView. onViewClicked routes the
 * cancel and OK buttons to an OnEditListener. The constructor is protected and passes null to the
 * base class, so only subclasses and classes in this package can create an instance.
 */
package com.gardador.wehome.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.CommonUtils;

public class EditDialog extends com.flyco.dialog.widget.base.BaseDialog<EditDialog> implements TextWatcher {
    @BindView(R.id.my_dialog_cancel)
    TextView myDialogCancel;
    @BindView(R.id.my_dialog_ok)
    TextView myDialogOk;
    @BindView(R.id.my_dialog_two)
    LinearLayout myDialogTwo;
    @BindView(R.id.edt_name)
    EditText edtName;

    private OnEditListener listener;

    private View contentView;

    private String initialText;

    protected EditDialog() {
        super(null);
    }


    //输入框改变
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new com.flyco.animation.BounceEnter.BounceTopEnter().duration(300));

        return contentView;
    }

    @Override
    public void setUiBeforShow() {

    }

    @OnClick({R.id.my_dialog_cancel, R.id.my_dialog_ok})
    public void onViewClicked(View view) {
        // No branch dismisses after calling the listener, so after onCancel or onConfirm the
        // dialog stays up unless the listener closes it.
        switch (view.getId()) {
            case R.id.my_dialog_cancel:
                listener.onCancel();
                break;
            case R.id.my_dialog_ok:
                // Empty text, or text equal to initialText, closes the dialog without a callback;
                // e.g. with initialText "Room", the text "Room" closes silently while "Room 2"
                // reaches onConfirm.
                if (CommonUtils.isEmpty(edtName.getText().toString()) || edtName.getText().toString().equals(initialText)) {
                    dismiss();
                    return;
                }
                listener.onConfirm(edtName.getText().toString());
                break;

        }
    }

    public interface OnEditListener {
        void onConfirm(String content);

        void onCancel();

    }


}
