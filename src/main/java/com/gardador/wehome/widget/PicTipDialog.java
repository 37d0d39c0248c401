/*
 * Displays a tip dialog from a fixed layout whose OK button only closes it. The constructor
 * inflates the view and finds the button. onCreateView applies the width, entry animation and
 * rounded white background. setUiBeforShow attaches the handler that dismisses the dialog.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardador.wehome.R;

public class PicTipDialog extends com.flyco.dialog.widget.base.BaseDialog<PicTipDialog> implements View.OnClickListener{

    private OnButtonClickListener listener;
    private Context context;
    private View contentView;
    private TextView okButton;

    public PicTipDialog(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ys_pic_tip, null);
        okButton = (TextView) contentView.findViewById(R.id.tv_ok);

    }

    // Builds the dialog's content view
    @Override
    public View onCreateView() {
        // This uses the same width ratio, 300 ms bounce-from-top animation and 5 dp rounded white
        // background as the other dialogs in this package, so they look alike.
        widthScale(0.85f);
        showAnim(new com.flyco.animation.BounceEnter.BounceTopEnter().duration(300L));
        contentView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5.0f)));
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        // Listeners are attached in setUiBeforShow(), not the constructor, so OK dismisses the dialog.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() comes from BaseDialog; no result is passed back to whoever opened the
                // dialog.
                dismiss();
            }
        });
    }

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
