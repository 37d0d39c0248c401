/*
 * Collects a name, phone number and verification code, then asks the listener to send a code and
 * later to submit all three. Sending first validates the name and phone. It then disables the send
 * button and counts down on its label through the static TimerHelper; resetSendCodeButton also
 * cancels that timer to end the countdown early. Submitting validates all three fields and the
 * phone format before calling onSubmit. The dialog stays open either way, and only the close icon
 * dismisses it.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.CommonUtils;
import com.gardador.wehome.utils.ToastUtils;
import com.gardador.wehome.utils.TimerHelper;

public class InviteDialog extends com.flyco.dialog.widget.base.BaseDialog<InviteDialog> implements View.OnClickListener{

    private Context context;
    private View contentView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText vcodeEdit;
    ImageView closeButton;
    TextView sendCodeButton;
    TextView addButton;

    private OnInviteSubmitListener listener;
    public InviteDialog(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_invite, null);
        closeButton=(ImageView) contentView.findViewById(R.id.iv_close);
        sendCodeButton=(TextView) contentView.findViewById(R.id.tv_vcode);
        addButton=(TextView) contentView.findViewById(R.id.tv_add);
        nameEdit=(EditText) contentView.findViewById(R.id.edt_name);
        vcodeEdit=(EditText) contentView.findViewById(R.id.edt_vcode);
        phoneEdit=(EditText) contentView.findViewById(R.id.edt_tel);
        closeButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        showAnim(new com.flyco.animation.BounceEnter.BounceTopEnter().duration(300L));
        contentView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5.0f)));
        return contentView;
    }

    /**
     * Stops the countdown at once and leaves the button in the same state a finished countdown
     * does.
     */
    public void resetSendCodeButton() {
        TimerHelper.cancelTimer();
        sendCodeButton.setEnabled(true);
        sendCodeButton.setText("再次发送");
    }

    public void setOnInviteSubmitListener(OnInviteSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_vcode:
                // The checks run in order. Each failure shows a toast and returns before the
                // button is disabled, the timer started or the listener called.
                if(CommonUtils.isEmpty(nameEdit.getText().toString())){
                    ToastUtils.showToast("姓名不能为空");
                    return;
                }
                if(CommonUtils.isEmpty(phoneEdit.getText().toString())){
                    ToastUtils.showToast("手机号不能为空");
                    return;
                }
                if(!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())){
                    ToastUtils.showToast("手机号格式不正确");
                    return;
                }
                // Disabled before the countdown starts, so repeated taps cannot request several
                // codes while it runs.
                sendCodeButton.setEnabled(false);
                TimerHelper.restartTimer(1L, new TimerHelper.TimerCallback() {
                    @Override
                    public void onTick(long elapsedSeconds) {
                        // Remaining seconds: elapsed 0 gives 59s and elapsed 58 gives 1s. Elapsed
                        // 59 gives 0, which stops the timer and restores the button with its
                        // resend label.
                        long l=60-elapsedSeconds-1;
                        if(l>0){
                            sendCodeButton.setText(l+"s");
                        }else {
                            TimerHelper.cancelTimer();
                            sendCodeButton.setEnabled(true);
                            sendCodeButton.setText("再次发送");
                        }
                    }
                });
                // The listener is called without a null check, so it must be set before the send
                // button is tapped.
                listener.onSendCode(nameEdit.getText().toString(),phoneEdit.getText().toString());
                break;
            case R.id.tv_add:
                // Unlike the send path, a single toast covers any empty field.
                if(CommonUtils.isEmpty(nameEdit.getText().toString())||
                        CommonUtils.isEmpty(phoneEdit.getText().toString())||
                        CommonUtils.isEmpty(vcodeEdit.getText().toString())){
                    ToastUtils.showToast("内容不能为空");
                    return;
                }
                if(!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())){
                    ToastUtils.showToast("手机号格式不正确");
                    return;
                }
                listener.onSubmit(nameEdit.getText().toString(),phoneEdit.getText().toString(),vcodeEdit.getText().toString());
                break;
        }
    }

    public interface OnInviteSubmitListener {
        /**
         * The parameter named location receives the phone field's text.
         */
        void onSubmit(String name, String location, String vcode);
        void onSendCode(String name, String location);
    }
}
