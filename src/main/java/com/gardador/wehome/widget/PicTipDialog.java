package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardador.wehome.R;

public class PicTipDialog extends com.flyco.dialog.b.a.a_2<PicTipDialog> implements View.OnClickListener{

    private OnButtonClickListener listener;
    private Context context;
    private View contentView;
    private TextView okButton;

    public PicTipDialog(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ys_pic_tip, null);
        // Only the OK button is looked up; the dialog has no cancel control.
        okButton = (TextView) contentView.findViewById(R.id.tv_ok);

    }

    // Builds the dialog's content view
    @Override
    public View a() {
        a(0.85f);
        a(new com.flyco.a.a.a_2().a(300L));
        contentView.setBackgroundDrawable(com.flyco.dialog.a.a_2.a(Color.parseColor("#ffffff"), b(5.0f)));
        return contentView;
    }

    @Override
    public void b() {
        // Listeners are attached in b(), not the constructor, so OK dismisses the dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * okButton gets its own listener and no view is registered with this, and listener is never
     * assigned, so this switch is not reached from the shown code.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.my_dialog_button:
                if (listener != null) {
                    listener.onButtonClick(v.getId());
                }
                break;
            case R.id.my_dialog_cancel:
                if (listener != null) {
                    listener.onButtonClick(v.getId());
                }
                break;
            case R.id.my_dialog_ok:
                if (listener != null) {
                    listener.onButtonClick(v.getId());
                }
                break;
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(int id);
    }
}
