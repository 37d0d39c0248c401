/*
 * Edits a value laid out from dialog_edit_num in a plain Android Dialog and reports changes
 * through OnNumEditListener. The constructor inflates the layout, binds the fields and both button
 * clicks through ButterKnife, pre-fills initialText and, when it is present, puts the caret after
 * it. setListener must be called before a button is tapped. On OK, unchanged text closes the
 * dialog silently, empty text keeps it open, and any other text goes to onConfirm before the
 * dialog closes.
 */
package com.gardador.wehome.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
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

public class EditNumDialog extends Dialog implements TextWatcher {
    @BindView(R.id.my_dialog_cancel)
    TextView myDialogCancel;
    @BindView(R.id.my_dialog_ok)
    TextView myDialogOk;
    @BindView(R.id.my_dialog_two)
    LinearLayout myDialogTwo;
    @BindView(R.id.edt_name)
    EditText edtName;


    private String initialText;
    private OnNumEditListener listener;


    private Context context;
    private View contentView;

    public EditNumDialog(@NonNull Context context, String initialText) {
        super(context, R.style.push_animation_dialog_style);
        this.context = context;
        this.initialText = initialText;

        initView();
    }



    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_num, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        edtName.setText(initialText);
        // The null check lets the dialog open with no starting value; otherwise the caret goes
        // after the text, e.g. index 3 for "120".
        if (initialText != null){
            edtName.setSelection(initialText.length());
        }

    }

    @Override
    public void dismiss() {
        // The soft keyboard is hidden through the focused view's window token before the dialog
        // window is dismissed.
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }


    public void setListener(OnNumEditListener listener) {
        this.listener = listener;
    }


    public interface OnNumEditListener {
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
                // With initialText null, equals never matches, so "" stays open through the next
                // check and "8" reaches onConfirm; with initialText "8", typing "8" just closes
                // the dialog.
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
