/*
 * Shows a confirmation dialog whose tip text contains a tappable phrase, plus four buttons that
 * all report their view id to an optional OnAgreementClickListener. Tapping the phrase opens
 * AgreementActivity with a type extra of 1. The constructor inflates the layout, wires the buttons
 * and builds the span once. onCreateView later returns that same view with sizing, animation and
 * background applied. The dialog never dismisses itself, so the listener decides what each id
 * does.
 */
package com.gardador.wehome.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AgreementActivity;
import com.gardador.wehome.utils.ResourceUtils;

public class AgreementDialog extends com.flyco.dialog.widget.base.BaseDialog<AgreementDialog> implements View.OnClickListener {
    private Context context;
    private View contentView;
    private AgreementDialog.OnAgreementClickListener listener;

    public AgreementDialog(Context context) {
        super(context);
        this.context = context;
        // Inflated with a null parent so the view stays unattached and can be returned from
        // onCreateView.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_agreement, null);
        TextView tv1=(TextView) contentView.findViewById(R.id.tv1);
        TextView tvAgreement = (TextView) contentView.findViewById(R.id.tv_agreement);
        TextView tvPrivilege = (TextView) contentView.findViewById(R.id.tv_privilege);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) contentView.findViewById(R.id.tv_ok);
        tvAgreement.setOnClickListener(this);
        tvPrivilege.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        String totalStr = ResourceUtils.getString2(R.string.tip_agreement);
        // Must appear exactly in the tip string; if the resource text lacks it, applyClickableSpan
        // sets the text without any link.
        String sourceStr1 = "《隐私保护指引》";
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(context, AgreementActivity.class);
                intent.putExtra("type",1);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Uses the main colour and removes the underline after the superclass has applied
                // the default link style.
                ds.setColor(ResourceUtils.getColor2(R.color.colorMain));
                ds.setUnderlineText(false);
            }
        };
        applyClickableSpan(tv1, clickableSpan1, totalStr, sourceStr1);
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        // The width is 85% of the base dialog's reference width, and the view bounces in from the
        // top over 300 ms on a white background with 5 dp corners.
        widthScale(0.85f);
        showAnim(new com.flyco.animation.BounceEnter.BounceTopEnter().duration(300L));
        contentView.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5.0f)));
        return contentView;
    }

    public void setOnAgreementClickListener(AgreementDialog.OnAgreementClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // All four ids are forwarded unchanged; with no listener set, taps are ignored.
        switch (view.getId()) {
            case R.id.tv_agreement:
                if (listener != null) {
                    listener.onButtonClick(view.getId());
                }
                break;
            case R.id.tv_privilege:
                if (listener != null) {
                    listener.onButtonClick(view.getId());
                }
                break;
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onButtonClick(view.getId());
                }
                break;
            case R.id.tv_ok:
                if (listener != null) {
                    listener.onButtonClick(view.getId());
                }
                break;
        }
    }

    public interface OnAgreementClickListener {
        void onButtonClick(int id);
    }

    /**
     * Only the first occurrence of sourceStr is linked. For example, if the 8-character phrase
     * starts at index 10, then end is 18 and the span covers indices 10 to 17. If indexOf returns
     * -1, the span is skipped but the plain text is still set.
     */
    private void applyClickableSpan(TextView textView, ClickableSpan clickableSpan, String totalStr, String sourceStr) {
        SpannableString sp = new SpannableString(totalStr);
        int start = totalStr.indexOf(sourceStr);
        int end = start + sourceStr.length();
        if (start >= 0)
            sp.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, so
        // the phrase would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(sp);
    }
}
