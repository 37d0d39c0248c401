/*
 * Edits a text value in a plain Android Dialog and reports only real changes through
 * OnEditDialogListener. The constructor inflates the layout, binds the fields and button clicks
 * through ButterKnife, and pre-fills initialText. setListener must be called before a button is
 * tapped, and setHintText works only after construction because it writes to the bound field. On
 * OK, unchanged text closes the dialog without a callback, empty text keeps it open, and any other
 * text goes to onConfirm before the dialog closes.
 */
package com.gardador.wehome.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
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

public class EditDialog2 extends Dialog implements TextWatcher {
    @BindView(R.id.my_dialog_cancel)
    TextView myDialogCancel;
    @BindView(R.id.my_dialog_ok)
    TextView myDialogOk;
    @BindView(R.id.my_dialog_two)
    LinearLayout myDialogTwo;
    @BindView(R.id.edt_name)
    EditText edtName;


    private String initialText;
    private OnEditDialogListener listener;


    private Context context;
    private View contentView;

    public EditDialog2(@NonNull Context context, String initialText) {
        super(context, R.style.push_animation_dialog_style);
        this.context = context;
        this.initialText = initialText;

        initView();
    }



    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        edtName.setText(initialText);
    }



    //输入框改变
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void dismiss() {
        // The keyboard is hidden through the focused view's window token first, while that view is
        // still available, and only then is the dialog closed.
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }


    public void setListener(OnEditDialogListener listener) {
        this.listener = listener;
    }


    public interface OnEditDialogListener {
        void onConfirm(String content);

        void onCancel();

    }

    @OnClick({R.id.my_dialog_cancel, R.id.my_dialog_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_dialog_cancel:
                listener.onCancel();
                break;
            case R.id.my_dialog_ok:
                // Trace with initialText "Hall": "Hall" dismisses here with no callback, ""
                // returns below with the dialog still open, and "Hall 1" goes to onConfirm and
                // then to the shared dismiss.
                if (edtName.getText().toString().equals(initialText)) {
                    dismiss();
                    return;
                }
                if (CommonUtils.isEmpty(edtName.getText().toString()) || edtName.getText().toString().equals(initialText)) {
                    return;
                }
                listener.onConfirm(edtName.getText().toString());
                break;
        }
        dismiss();
    }

    public void setHintText(String hint) {
        // Wrapping the hint in a SpannableString lets it carry styling spans, though none are
        // attached here.
        SpannableString ss = new SpannableString(hint);//定义hint的值
        edtName.setHint(ss);

    }
}
