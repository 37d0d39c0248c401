/*
 * Shows the privacy-policy text in a dialog and records the user's choice. The constructor reads
 * the text from the app assets, fills the text view and makes the dialog non-cancelable.
 * onCreateView sizes and styles the view, and setUiBeforShow wires the two buttons. Agreeing
 * stores true under the preference key agree_ys_private and closes the dialog. Declining closes
 * the dialog and finishes the activity that hosts it.
 */
package com.gardador.wehome.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.ResourceUtils;
import com.gardador.wehome.utils.PreferenceUtils;

public class PrivacyPolicyDialog extends com.flyco.dialog.widget.base.BaseDialog<PrivacyPolicyDialog> implements View.OnClickListener {

    private OnPrivacyChoiceListener listener;
    /**
     * This is held as an Activity rather than a plain Context because declining must call finish()
     * and agreeing writes preferences with it.
     */
    private Activity activity;
    private View contentView;
    private TextView okButton;
    private TextView cancelButton;

    public PrivacyPolicyDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_ys_private_info, null);
        okButton = (TextView) contentView.findViewById(R.id.my_dialog_ok);
        cancelButton = contentView.findViewById(R.id.my_dialog_cancel);

        TextView tv = contentView.findViewById(R.id.tv);
        // The text is read from the asset ys_info_private.txt through ResourceUtils during
        // construction, so it is in place before the dialog shows.
        tv.setText(ResourceUtils.readAssetText("ys_info_private.txt"));
        // Neither outside touches nor the back key close the dialog, so the user has to press
        // agree or decline.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    // Builds the dialog's content view
    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new com.flyco.animation.BounceEnter.BounceTopEnter().duration(300L));
        contentView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5.0f)));
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement is recorded before dismissing. Nothing here writes false, so declining
                // leaves any stored flag as it was.
                PreferenceUtils.putBoolean(activity, "agree_ys_private", true);
                dismiss();
            }
        });

        // Declining closes the hosting activity
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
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

    public interface OnPrivacyChoiceListener {
        void onButtonClick(int id);
    }
}
