/*
 * Presents a single-line text editor in a plain Android Dialog and reports the result through
 * OnDefenceEditListener. The constructor inflates the layout, binds the annotated fields and both
 * button clicks through ButterKnife, and pre-fills the field. setListener must be called before
 * either button is tapped. Cancel reports onCancel and closes the dialog. OK reports onConfirm
 * with the current text and then closes, unless the text is empty, in which case the dialog stays
 * open and nothing is reported.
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

public class EditDefenceDialog extends Dialog implements TextWatcher {
    @BindView(R.id.my_dialog_cancel)
    TextView myDialogCancel;
    @BindView(R.id.my_dialog_ok)
    TextView myDialogOk;
    @BindView(R.id.my_dialog_two)
    LinearLayout myDialogTwo;
    @BindView(R.id.edt_name)
    EditText edtName;


    private String initialText;
    private OnDefenceEditListener listener;


    private Context context;
    private View contentView;

    public EditDefenceDialog(@NonNull Context context, String initialText) {
        super(context, R.style.push_animation_dialog_style);
        this.context = context;
        this.initialText = initialText;

        initView();
    }




    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_defence_edit, null);
        // Binding must come before setText below, because edtName is assigned only by this bind
        // call.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);

        edtName.setText(initialText);
        // The caret goes after the pre-filled text, e.g. index 4 for "Door". initialText must be
        // non-null here, since its length is read.
        edtName.setSelection(initialText.length());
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
        // Any focused TextView, the EditText included, supplies the window token used to hide the
        // soft keyboard, so the keyboard does not outlive the dialog.
        View view = getCurrentFocus();
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }


    public void setListener(OnDefenceEditListener listener) {
        this.listener = listener;
    }


    public interface OnDefenceEditListener {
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
                // Empty text returns before the shared dismiss call, so the dialog stays open and
                // the listener is not called.
                if (CommonUtils.isEmpty(edtName.getText().toString())) {
                    return;
                }
                listener.onConfirm(edtName.getText().toString());
                break;
        }
        dismiss();
    }

}
